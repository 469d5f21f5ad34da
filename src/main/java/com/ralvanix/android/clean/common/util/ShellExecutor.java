package com.ralvanix.android.clean.common.util;

import java.io.IOException;

public class ShellExecutor {
    /**
     * Runs the command in a shell and waits for it; its exit code.
     */
    public static int execute(String command) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
        return process.waitFor();
    }
}
