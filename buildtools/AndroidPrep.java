/*
 * Prepares an Android build on a plain JDK before compilation. AARs in the aars folder are read in
 * name order: their jars are unpacked onto the main or test class path, and their res folders and
 * manifest packages are collected. Then aapt runs once over the app's and the AARs' resources.
 * Finally the resulting resource package and the app manifest are named, by absolute path, in a
 * properties file on the test class path.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper (JDK only), run by exec-maven-plugin at initialize:
 * unpacks the classes of the AARs that maven-dependency-plugin copied to target/aars
 * (test AARs into target/test-classes), gathers their res folders, runs Debian's aapt for
 * R.java and the resource package, and writes Robolectric's test_config.properties.
 * Arguments: basedir, build directory, extra R packages (colon separated).
 */
public class AndroidPrep {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        // Mutable because AAR manifest packages are appended below; the joined list becomes aapt's
        // --extra-packages, so R classes are generated for those packages too.
        List<String> packages = new ArrayList<>(Arrays.asList(args[2].split(":")));
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path aarRes = target.resolve("aar-res");
        List<Path> resDirs = new ArrayList<>();
        // listFiles gives null when the aars folder is missing; the sort and the loop then use an
        // empty array. Name order fixes which AAR's class files overwrite which, and the order of
        // the -S folders.
        File[] aars = target.resolve("aars").toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(aars == null ? new File[0] : aars);
        for (File aar : aars == null ? new File[0] : aars) {
            String name = aar.getName().replaceFirst("\\.aar$", "");
            // AARs named androidx.test... are test-only: their jars go to test-classes, and their
            // res and manifest are skipped.
            boolean test = name.startsWith("androidx.test");
            Path res = aarRes.resolve(name);
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String n = entry.getName();
                    // Both classes.jar and jars under libs/ are unpacked; with REPLACE_EXISTING, a
                    // class found in two AARs keeps the copy from the later one by name.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzip(zip.getInputStream(entry), test ? testClasses : classes);
                    } else if (!test && n.startsWith("res/") && !entry.isDirectory()) {
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                        hasRes = true;
                    } else if (!test && n.equals("AndroidManifest.xml")) {
                        String manifest = new String(zip.getInputStream(entry).readAllBytes(), "UTF-8");
                        // Only the first package attribute in the manifest text counts, and a
                        // package already listed is not added twice.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                        if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                    }
                }
            }
            if (hasRes) resDirs.add(res.resolve("res"));
        }

        Path rDir = Files.createDirectories(target.resolve("generated-sources/r"));
        Path apk = target.resolve("android/resources.ap_");
        Files.createDirectories(apk.getParent());
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // -m writes R.java into package folders under -J, and -I supplies the framework resources
        // for android: references. The app's res is the first -S, so it wins conflicts;
        // --auto-add-overlay lets the AAR folders add new resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK_RES, "-J", rDir.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));

        // Under test-classes the file sits on the test class path at the location Robolectric
        // reads.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_custom_package=com.brivazo.uni\n");
    }

    static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Folders are made on demand below, and META-INF is skipped so the jars' manifests
                // and signature files stay out of the class output.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = into.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since a ZipInputStream ends each read at the
                // entry's end.
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
