package support;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main class (README): runs support.Start, or the Robolectric class named by
 * the first argument, through JUnitCore and exits the JVM, which Robolectric's and the image
 * loaders' threads would otherwise keep alive.
 */
public class Launcher {
    public static void main(String[] args) throws Exception {
        Result r = JUnitCore.runClasses(Class.forName(args.length > 0 ? args[0] : Start.class.getName()));
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
