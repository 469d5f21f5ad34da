package android.content.pm;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

/**
 * Stand-in for AppCtx, which no library holds: a Context that answers the package name it is
 * given, else its base's.
 */
public class AppCtx extends ContextWrapper {
    private final String packageName;

    private AppCtx(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
    }

    public static AppCtx newInstance(Context base, String packageName) {
        return new AppCtx(base, packageName);
    }

    @Override
    public String getPackageName() {
        return TextUtils.isEmpty(packageName) ? super.getPackageName() : packageName;
    }
}
