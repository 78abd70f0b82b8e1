package com.quaneza.uooyoo.utils;

import java.text.DecimalFormat;

// Byte counts as text: 0.00B, 12.50KB, 3.20MB, 1.00GB.
public class SizeConverter {

    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
