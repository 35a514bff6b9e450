// Stand-in for the plug-in framework's Log: prints a message with {} placeholders filled in order.
package gg.normetro.client.util;

public class Log {
    public static void info(String message, Object... args) {
        StringBuilder line = new StringBuilder(String.valueOf(message));
        int from = 0;
        for (Object arg : args) {
            int at = line.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            String text = String.valueOf(arg);
            line.replace(at, at + 2, text);
            from = at + text.length();
        }
        System.out.println(line);
    }
}
