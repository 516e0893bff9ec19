// Build step (prepare.sh runs it with Jetifier on the class path): rewrites an AAR built on the Android support
// libraries to androidx, as an androidx app's build does (Jetifier), so that album 2.1.3 runs on the app's androidx.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Set;

public class Jetify {
    /** args: the AAR, the rewritten AAR to write */
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
