/* Stand-in for the news feed service, which is not rebuilt: the hot-news tab only says that the
 * news is not available. */
package com.rentaro.lieying.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rentaro.lieying.R;

public class NewsFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is one centred TextView built in code. Nothing is inflated, the container
        // and saved state are not read, and the page has no other behaviour.
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.news_unavailable);
        return text;
    }
}
