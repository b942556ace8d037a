package app.wifi.core.speed;

import android.app.Activity;

import io.reactivex.Observable;

public class WifiSpeedTester {
    public WifiSpeedTester(Activity activity) {
    }

    public Observable<Void> startTest() {
        return Observable.empty();
    }
}
