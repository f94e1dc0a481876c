import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

/** Build step: rewrites support-library AARs to androidx in place: java Jetify.java a.aar b.aar ... */
public class Jetify {
    @SuppressWarnings("deprecation") // createProcessor3 is the call AGP makes
    public static void main(String[] args) throws Exception {
        // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null);
        for (String a : args) {
            File in = new File(a), out = new File(a + ".jetified");
            p.transform(Set.of(new FileMapping(in, out)), true);
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
