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
            float sizeInKB = ((float) byteSize) / gb;
            formattedSize= String.format("%.1f GB", sizeInKB);
        } else if (byteSize >= mb) {
            float sizeInKB = ((float) byteSize) / mb;
            formattedSize = String.format(sizeInKB > 100 ? "%.0f MB" : "%.1f MB", sizeInKB);
        } else if (byteSize >= kb) {

            float sizeInKB = ((float) byteSize) / kb;
            formattedSize = String.format(sizeInKB > 100 ? "%.0f KB" : "%.1f KB", sizeInKB);

        } else {
            formattedSize =String.format("%d B", byteSize);
        }

        return formattedSize;
    }
}
