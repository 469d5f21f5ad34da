package com.ralvanix.android.clean.appmanager;

public class SizeFormatter {
    /**
     * Units are powers of 1024, and each threshold is inclusive: 1024 gives "1.0 KB". Values above
     * 100 drop the decimal, so 150 MB gives "150 MB". The default locale sets the decimal
     * separator.
     */
    public static String formatSize(long byteSize){
        String formattedSize;
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        if (byteSize >= gb) {
            float sizeInUnit = ((float) byteSize) / gb;
            formattedSize= String.format("%.1f GB", sizeInUnit);
        } else if (byteSize >= mb) {
            float sizeInUnit = ((float) byteSize) / mb;
            formattedSize = String.format(sizeInUnit > 100 ? "%.0f MB" : "%.1f MB", sizeInUnit);
        } else if (byteSize >= kb) {

            float sizeInUnit = ((float) byteSize) / kb;
            formattedSize = String.format(sizeInUnit > 100 ? "%.0f KB" : "%.1f KB", sizeInUnit);

        } else {
            formattedSize =String.format("%d B", byteSize);
        }

        return formattedSize;
    }
}
