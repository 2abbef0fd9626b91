/*
 * main builds one aapt command and grows it while it walks the aar folder. For each aar it may
 * swap in a jetified copy, unpacks it with unzip into a folder named after the aar, and copies any
 * classes.jar contents into the shared classes folder. It then adds the aar's res folder as a
 * further -S and records its manifest package. Only after the loop does a single aapt run turn all
 * collected resources into R sources and the resource apk, and a failing aapt status becomes the
 * exit status.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: jetifies the aars built against the old support
 * library, unpacks every aar, puts its classes into the classes folder and compiles the app's and
 * the aars' resources with aapt into R sources and a resource apk.
 * Arguments: aar folder, classes folder, R source folder, resource apk.
 */
public class PrepareAars {
    public static void main(String[] args) throws Exception {
        File aars = new File(args[0]);
        // -m puts the R sources under package folders below the -J folder, and --auto-add-overlay
        // lets the later -S folders add resources the app's own folder lacks. aapt takes the first
        // match from left to right, so src/main/res wins over any aar resource of the same name.
        List<String> aapt = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res",
                "-A", "src/main/assets", "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", args[2], "-F", args[3]));
        // aapt's --extra-packages takes a colon-separated list, and aapt writes an R class for
        // each package listed.
        StringJoiner packages = new StringJoiner(":");
        Processor jetifier = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        Pattern packageAttribute = Pattern.compile("package=\"([^\"]+)\"");

        for (File aar : aars.listFiles((dir, name) -> name.endsWith(".aar"))) {
            // Strips only a trailing .aar, so the unpack folder and the jetified file both keep
            // the base name.
            String name = aar.getName().replaceFirst("\\.aar$", "");
            if (name.startsWith("com.afollestad") || name.startsWith("me.zhanghai")) {
                // Only aars whose names start with one of the two prefixes go through the
                // jetifier. Any earlier run's output is deleted first.
                File jetified = new File(aars, name + ".jetified");
                jetified.delete();
                jetifier.transform2(Set.of(new FileMapping(aar, jetified)), true, false);
                // From here the jetified file is unpacked, but into the folder named after the
                // original aar.
                aar = jetified;
            }
            File unpacked = new File(aars, name);
            unzip(aar.toPath(), unpacked.toPath());
            File classes = new File(unpacked, "classes.jar");
            if (classes.exists()) {
                // Every aar's classes land in the same folder, so an entry of the same path from a
                // later aar replaces the earlier one.
                unzip(classes.toPath(), new File(args[1]).toPath());
            }
            if (new File(unpacked, "res").isDirectory()) {
                aapt.addAll(Arrays.asList("-S", new File(unpacked, "res").getPath()));
            }
            // The manifest is read as raw text, and only the first package attribute counts. An
            // aar without AndroidManifest.xml makes readAllBytes throw, which ends main.
            Matcher manifest = packageAttribute.matcher(
                    new String(Files.readAllBytes(new File(unpacked, "AndroidManifest.xml").toPath())));
            if (manifest.find()) {
                packages.add(manifest.group(1));
            }
        }
        aapt.addAll(Arrays.asList("--extra-packages", packages.toString()));
        new File(args[2]).mkdirs();
        // inheritIO shows aapt's output in the build log, and waitFor blocks until it ends.
        int status = new ProcessBuilder(aapt).inheritIO().start().waitFor();
        // A nonzero status is passed on as the JVM exit code so the build step fails.
        if (status != 0) {
            System.exit(status);
        }
    }

    /**
     * Directory entries are skipped because each file's parent folders are created as it is
     * written. Existing files are overwritten, but files absent from the zip stay in place.
     */
    private static void unzip(Path zip, Path target) throws IOException {
        try (InputStream in = Files.newInputStream(zip); ZipInputStream entries = new ZipInputStream(in)) {
            for (ZipEntry entry; (entry = entries.getNextEntry()) != null; ) {
                Path out = target.resolve(entry.getName());
                if (!entry.isDirectory()) {
                    Files.createDirectories(out.getParent());
                    // Copying from the ZipInputStream reads only the current entry. getNextEntry
                    // then moves past it to the next one.
                    Files.copy(entries, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
