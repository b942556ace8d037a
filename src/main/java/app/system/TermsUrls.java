/*
 * Picks the address of the user agreement, privacy policy or rights page for the build's channel.
 * One channel value gets its own page for each document, and all other channels share the default
 * page.
 */
package app.system;

import android.content.Context;

import app.system.channel.ChannelUtils;

public class TermsUrls {

    public static String getUserAgreementUrl(Context context) {
        // The channel comes from the CHANNEL meta-data value. The comparison is exact and
        // case-sensitive, so only that exact spelling selects the channel's own page.
        String channel = ChannelUtils.getMetaValue(context, "CHANNEL");
        if (channel.equals("huawei")) {
            return "http://share.service.example/terms/app/huaweiuser.html";
        }
        return "http://share.service.example/terms/app/user.html";
    }

    public static String getPrivacyPolicyUrl(Context context) {
        String channel = ChannelUtils.getMetaValue(context, "CHANNEL");
        if (channel.equals("huawei")) {
            return "http://share.service.example/terms/app/huaweiprivacypolicy.html";
        }
        return "http://share.service.example/terms/app/privacypolicy.html";
    }

    public static String getRightsUrl(Context context) {
        String channel = ChannelUtils.getMetaValue(context, "CHANNEL");
        if (channel.equals("huawei")) {
            return "http://share.service.example/terms/app/huaweirights.html";
        }
        return "http://share.service.example/terms/app/rights.html";
    }

}
