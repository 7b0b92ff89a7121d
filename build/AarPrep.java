/*
 * Turns the AAR dependencies into what a plain Java build can use, in a fixed order: main AARs are
 * unpacked first, then test-only ones, and the resource folders and library package names gathered
 * from the main AARs feed a single aapt run. unpack streams each AAR once and hands nested jars to
 * unzip through NonClosing, so the outer stream stays open; write and readAll do the byte copying.
 * An empty marker file per AAR under META-INF/aars lets later runs skip jars that are already
 * extracted. Once aapt succeeds, the properties file is written with absolute paths to the
 * manifest, the resource package and the optional assets.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by exec-maven-plugin in generate-sources (Maven cannot unpack AARs itself).
 * <p>
 * Unpacks the classes.jar and libs/*.jar of every AAR that copy-dependencies put in
 * target/aars/main into target/classes (those only in target/aars/test go to target/test-classes),
 * runs aapt over the app's res and each AAR's res to write R.java for the app and every library
 * package plus the resource APK, and writes Robolectric's test_config.properties.
 * <p>
 * Arguments: basedir, build directory, aapt command, framework-res.apk.
 */
public class AarPrep {

    /**
     * Fewer than four arguments throw ArrayIndexOutOfBoundsException, and any nonzero aapt exit
     * stops the build with the full command line in the message.
     */
    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        File target = new File(args[1]);
        String aapt = args[2];
        String frameworkRes = args[3];

        File classes = new File(target, "classes");
        File testClasses = new File(target, "test-classes");
        File resRoot = new File(target, "aar-res");
        // Main AAR names are collected first, so an AAR found in both folders is unpacked only
        // into classes and skipped by the test loop below.
        File[] mainAars = sorted(new File(target, "aars/main"));
        Set<String> mainNames = new LinkedHashSet<>();
        for (File aar : mainAars) {
            mainNames.add(aar.getName());
        }
        // resDirs follows the sorted AAR order, so the -S folders are passed in the same order on
        // every run. packages is a LinkedHashSet, so a package named by several AARs is listed
        // once, in first-seen order.
        List<File> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (File aar : mainAars) {
            // Each AAR's res goes under aar-res named after the file without .aar; for example,
            // foo-1.0.aar gives aar-res/foo-1.0, whose res subfolder unpack records.
            unpack(aar, classes, new File(resRoot, strip(aar.getName())), resDirs, packages);
        }
        for (File aar : sorted(new File(target, "aars/test"))) {
            if (!mainNames.contains(aar.getName())) {
                // Passing null for the resource arguments makes unpack copy only the jars, so
                // test-only AARs add no res folders and no R packages.
                unpack(aar, testClasses, null, null, null);
            }
        }

        File manifest = new File(base, "src/main/AndroidManifest.xml");
        File appRes = new File(base, "src/main/res");
        File assets = new File(base, "src/main/assets");
        File gen = new File(target, "generated-sources/r");
        File apk = new File(target, "resources.ap_");
        // aapt writes R.java files under gen, so the folder is created before the run.
        gen.mkdirs();
        // The app's own package gets its R from the manifest given with -M, so it is removed and
        // only library packages remain for --extra-packages.
        packages.remove("com.jaltazo");

        // -f overwrites old output and -m creates package folders under the -J directory.
        // --auto-add-overlay lets later -S folders add resources the app's res lacks, and the
        // app's res is the first -S, which gives it priority.
        List<String> cmd = new ArrayList<>(Arrays.asList(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.getPath(), "-I", frameworkRes, "-S", appRes.getPath()));
        for (File res : resDirs) {
            cmd.add("-S");
            cmd.add(res.getPath());
        }
        // Assets are optional: -A is added only when the folder exists, and the same check decides
        // whether the assets property is written below.
        if (assets.isDirectory()) {
            cmd.add("-A");
            cmd.add(assets.getPath());
        }
        cmd.addAll(Arrays.asList("-J", gen.getPath(), "-F", apk.getPath()));
        // The packages are joined with colons, for example com.a:com.b, so aapt also writes an R
        // class under each library package.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // Placing the file under test-classes puts it on the test classpath at
        // com/android/tools/test_config.properties.
        File config = new File(testClasses, "com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        StringBuilder props = new StringBuilder();
        props.append("android_merged_manifest=").append(manifest.getAbsolutePath()).append('\n');
        props.append("android_resource_apk=").append(apk.getAbsolutePath()).append('\n');
        if (assets.isDirectory()) {
            props.append("android_merged_assets=").append(assets.getAbsolutePath()).append('\n');
        }
        props.append("android_custom_package=com.jaltazo\n");
        // Written in ISO-8859-1, the encoding of properties files; absolute paths keep the entries
        // valid whatever the tests' working directory is.
        Files.write(config.toPath(), props.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /**
     * Lists only .aar files, sorted by path so every run is repeatable; a missing or unreadable
     * folder gives an empty array instead of null.
     */
    private static File[] sorted(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".aar"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /**
     * Relies on the name ending in .aar, which sorted's filter guarantees.
     */
    private static String strip(String name) {
        return name.substring(0, name.length() - ".aar".length());
    }

    /** Unpacks one AAR: its jars into classesDir, its res into resDir (when given). */
    private static void unpack(File aar, File classesDir, File resDir, List<File> resDirs, Set<String> packages)
            throws IOException {
        // The marker is named after the AAR. Jars are extracted again only when the marker is
        // missing or older than the AAR, for example after the AAR file is replaced with a newer
        // one.
        File marker = new File(classesDir, "META-INF/aars/" + aar.getName());
        boolean unpacked = marker.isFile() && marker.lastModified() >= aar.lastModified();
        String manifest = null;
        boolean hasR = false;
        boolean hasRes = false;
        // A single streaming pass: each branch reads from zip, which returns only the current
        // entry's bytes until getNextEntry moves on.
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar.toPath()))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    if (!unpacked) {
                        // NonClosing lets unzip's try-with-resources close the jar stream without
                        // closing zip, which the loop still needs.
                        unzip(new NonClosing(zip), classesDir);
                    }
                } else if (name.equals("AndroidManifest.xml")) {
                    manifest = new String(readAll(zip), StandardCharsets.UTF_8);
                } else if (name.equals("R.txt")) {
                    // An empty R.txt counts as no R, so that library's package is not added to
                    // packages.
                    hasR = readAll(zip).length > 0;
                } else if (name.startsWith("res/") && resDir != null) {
                    hasRes = true;
                    // The entry name keeps its res/ prefix, so files land in resDir/res, the
                    // folder added to resDirs below.
                    write(zip, new File(resDir, name));
                }
            }
        }
        if (!unpacked) {
            marker.getParentFile().mkdirs();
            // The marker is written only after the whole AAR has been read, so an exception leaves
            // no marker and the next run extracts again.
            Files.write(marker.toPath(), new byte[0]);
        }
        if (resDirs != null && hasRes) {
            resDirs.add(new File(resDir, "res"));
        }
        if (packages != null && hasR && manifest != null) {
            // Takes the first package attribute and allows spaces around the equals sign, so
            // package = "com.x.y" yields com.x.y; a manifest without one adds nothing.
            Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
    }

    /** Extracts the class files of a jar read from in. */
    private static void unzip(InputStream in, File dir) throws IOException {
        // Only .class entries are copied, so other resources inside the jars are not extracted.
        try (ZipInputStream jar = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = jar.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().endsWith(".class")) {
                    write(jar, new File(dir, entry.getName()));
                }
            }
        }
    }

    private static void write(InputStream in, File file) throws IOException {
        // Creates missing parent folders and overwrites any existing file, copying in 64 KiB
        // chunks until the stream reports its end.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[65536];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    /**
     * Buffers the current entry completely in memory, which suits small entries such as the
     * manifest and R.txt.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Keeps the outer AAR stream open when the inner jar stream is closed. */
    private static final class NonClosing extends java.io.FilterInputStream {
        NonClosing(InputStream in) {
            super(in);
        }

        /**
         * Does nothing, so the wrapped stream stays open; unpack's own try block closes it.
         */
        @Override
        public void close() {
        }
    }
}
