package com.ralvanix.android.clean.common.event;

import java.util.HashSet;
import java.util.Set;

/**
 * Package names used as a lookup set.
 */
public class PackageWhitelist {
    /**
     * Builds a new HashSet on every call. A caller can add or remove entries without affecting
     * other callers. Callers that check often should keep the result rather than rebuild the set
     * each time.
     */
    public static Set<String> getWhitelist()
    {
        // This is a raw HashSet, so the compiler does not check element types. Only String
        // literals are added below, which keeps the Set<String> return type honest at runtime.
        HashSet localHashSet = new HashSet();
        // Lookups use String.equals. Matching is exact and case-sensitive, and it includes any
        // whitespace, so a name must equal an entry character for character. Adding an entry that
        // is already present leaves the set unchanged. The order of these calls does not affect
        // the result, because HashSet keeps no insertion order.
        localHashSet.add("cn.ledongli.ldl");
        localHashSet.add("co.vine.android");
        localHashSet.add("com.adamrocker.android.input.simeji");
        localHashSet.add("com.alarmclock.xtreme");
        localHashSet.add("com.android.bluetooth");
        localHashSet.add("com.android.contacts");
        localHashSet.add("com.android.incallui");
        localHashSet.add("com.android.keyguard");
        localHashSet.add("com.android.mms");
        localHashSet.add("com.android.nfc");
        localHashSet.add("com.android.providers.applications");
        localHashSet.add("com.android.providers.contacts");
        localHashSet.add("com.android.providers.telephony");
        localHashSet.add("com.android.providers.userdictionary");
        localHashSet.add("com.android.systemui");
        localHashSet.add("com.apusapps.launcher");
        localHashSet.add("com.baidu.input_mi");
        localHashSet.add("com.bel.android.dspmanager");
        localHashSet.add("com.bumptech.bumpga");
        localHashSet.add("com.campmobile.launcher");
        localHashSet.add("com.celltick.lockscreen");
        localHashSet.add("com.celltick.lockscreen.theme.teXet_blue");
        localHashSet.add("com.celltick.lockscreen.theme.teXet_white");
        localHashSet.add("com.chainton.danke.reminder");
        localHashSet.add("com.clocktalent");
        localHashSet.add("com.dianxinos.clock");
        localHashSet.add("com.discovercircle10");
        localHashSet.add("com.elinasoft.alarmclock");
        localHashSet.add("com.enflick.android.TextNow");
        localHashSet.add("com.facebook.katana");
        localHashSet.add("com.facebook.orca");
        localHashSet.add("com.gau.go.launcherex");
        localHashSet.add("com.gau.go.launcherex.gowidget.weatherwidget");
        localHashSet.add("com.gau.go.toucherpro");
        localHashSet.add("com.gau.go.touchhelperex");
        localHashSet.add("com.gau.go.weatherex.theme.gowidget.blacktransparentskin");
        localHashSet.add("com.getup.activity");
        localHashSet.add("com.glidetalk.glideapp");
        localHashSet.add("com.gogii.textplus");
        localHashSet.add("com.google.android.apps.googlevoice");
        localHashSet.add("com.google.android.apps.plus");
        localHashSet.add("com.google.android.backup");
        localHashSet.add("com.google.android.gms");
        localHashSet.add("com.google.android.gsf");
        localHashSet.add("com.google.android.gsf.login");
        localHashSet.add("com.google.android.inputmethod.pinyin");
        localHashSet.add("com.google.android.location");
        localHashSet.add("com.google.android.syncadapters.bookmarks");
        localHashSet.add("com.google.android.syncadapters.contacts");
        localHashSet.add("com.google.android.talk");
        localHashSet.add("com.google.process.gapps");
        localHashSet.add("com.groupme.android");
        localHashSet.add("com.handcent.nextsms");
        localHashSet.add("com.handmark.tweetcaster");
        localHashSet.add("com.hezhilong.clock");
        localHashSet.add("com.htc.Weather");
        localHashSet.add("com.htc.contacts");
        localHashSet.add("com.htc.provider.settings");
        localHashSet.add("com.huawei.android.totemweather");
        localHashSet.add("com.huawei.android.totemweather ");
        localHashSet.add("com.ijinshan.duba");
        localHashSet.add("com.jb.gosms");
        localHashSet.add("com.jbapps.contactpro");
        localHashSet.add("com.kakao.talk");
        localHashSet.add("com.keek");
        localHashSet.add("com.lewa.providers.mmsfavorite");
        localHashSet.add("com.lge.android.atservice");
        localHashSet.add("com.lge.clock");
        localHashSet.add("com.lge.drmservice");
        localHashSet.add("com.lge.keepscreenon");
        localHashSet.add("com.lge.mlt");
        localHashSet.add("com.lge.music");
        localHashSet.add("com.lge.sizechangable.email");
        localHashSet.add("com.lge.sizechangable.favoritecontacts");
        localHashSet.add("com.lge.sizechangable.memo");
        localHashSet.add("com.lge.sizechangable.weather");
        localHashSet.add("com.lge.systemservice");
        localHashSet.add("com.lge.task");
        localHashSet.add("com.lge.voicerecorder");
        localHashSet.add("com.lhs.speakclock");
        localHashSet.add("com.linkedin.android");
        localHashSet.add("com.littleinc.MessageMe");
        localHashSet.add("com.loudtalks");
        localHashSet.add("com.magicjack");
        localHashSet.add("com.maize.digitalClock");
        localHashSet.add("com.malangstudio.alarmmon");
        localHashSet.add("com.mediafriends.chime");
        localHashSet.add("com.milink.service");
        localHashSet.add("com.miui.backup");
        localHashSet.add("com.miui.cloudbackup");
        localHashSet.add("com.miui.providers.weather");
        localHashSet.add("com.miui.sdk");
        localHashSet.add("com.miui.voip");
        localHashSet.add("com.miui.yellowpage");
        localHashSet.add("com.moji.mjweather");
        localHashSet.add("com.moji.mjweather ");
        localHashSet.add("com.mrnumber.blocker");
        localHashSet.add("com.myyearbook.m");
        localHashSet.add("com.nextdev.alarm");
        localHashSet.add("com.nixpa.kik.video");
        return localHashSet;
    }
}
