// Prepares AAR libraries for a plain-Maven + Robolectric build; run by maven-antrun-plugin
// (<java sourcefile=...>, phase generate-sources) with jetifier-processor on the classpath:
//
//   java -cp <jetifier-processor and its deps> build/AarPrep.java <project dir>
//
// In:  target/aars-main.txt, target/aars-test.txt  AAR files, path-separated, in Maven's resolution order
//      (maven-dependency-plugin:build-classpath, phase initialize; -main = compile+runtime, -test = all)
//      src/main/AndroidManifest.xml, src/main/res, src/main/assets
// Out: target/aars/<artifact>-<version>/  unpacked AARs (jetified if needed; res/ made acceptable to aapt v1)
//      target/classes/                    classes.jar + libs/*.jar of main AARs   (javac + surefire see them)
//      target/test-classes/               classes.jar + libs/*.jar of test-only AARs (androidx.test:monitor)
//      target/generated-sources/aapt/     R.java of the app; R.java of every AAR package, whose nested
//                                         classes extend the app's (same ids, tiny sources)
//      target/app-res.apk                 resources.arsc, compiled res/, assets/ (app + AARs), binary manifest
//      target/test-classes/com/android/tools/test_config.properties  (tells Robolectric about the apk)
// Skips all work when nothing it reads has changed since the last run (target/aar-prep.stamp).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

@SuppressWarnings("deprecation")
public class AarPrep {
    /**
     * Both paths can be overridden through the environment; the framework apk is what aapt
     * compiles against through -I.
     */
    static final String FRAMEWORK = System.getenv().getOrDefault(
            "FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk");
    static final String AAPT = System.getenv().getOrDefault("AAPT", "aapt");

    public static void main(String[] args) throws Exception {
        // Checked before anything under target/ is deleted, so a missing framework apk leaves the
        // previous outputs and stamp as they were.
        if (!Files.exists(Paths.get(FRAMEWORK))) {
            throw new IllegalStateException(FRAMEWORK + " is missing: apt-get install aapt android-framework-res");
        }
        // Absolute and normalized, because these paths end up in the stamp, the aapt command and
        // test_config.properties, and must stay valid whatever the reader's working directory.
        Path base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        Path target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        // The test list already holds the main AARs, so allAars drives unpacking while mainAars
        // only selects among them.
        List<Path> allAars = readList(target.resolve("aars-test.txt"));
        // Precondition: the app manifest carries a package attribute, since steps 6 and 7 build
        // paths and names from it.
        String appPackage = manifestPackage(manifest);

        Path stampFile = target.resolve("aar-prep.stamp");
        // This script and the framework apk are part of the stamp, so editing either forces a full
        // rerun.
        String stamp = stamp(allAars, mainAars, manifest, appRes, assets,
                base.resolve("build/AarPrep.java"), Paths.get(FRAMEWORK));
        Path apk = target.resolve("app-res.apk");
        // The apk must also exist, so deleting it alone forces a rerun even when the stamp
        // matches.
        if (Files.exists(stampFile) && Files.exists(apk) && stamp.equals(Files.readString(stampFile))) {
            System.out.println("AarPrep: up to date");
            return;
        }
        // Removed before any work, so a run that fails midway leaves no stamp and the next run
        // starts over.
        Files.deleteIfExists(stampFile);

        Path aarsDir = target.resolve("aars");
        Path gen = target.resolve("generated-sources/aapt");
        // Rebuilt from scratch so AARs dropped from the lists leave no unpacked files or R sources
        // behind.
        deleteTree(aarsDir);
        deleteTree(gen);
        Files.createDirectories(gen);

        // 1. unpack every AAR
        Map<Path, Path> dirOf = new LinkedHashMap<>();
        for (Path aar : allAars) {
            // E.g. core-1.9.0.aar unpacks to aars/core-1.9.0; AAR file names must be unique or two
            // AARs share one directory.
            Path d = aarsDir.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            unzip(aar, d);
            dirOf.put(aar, d);
        }

        // 2. Jetifier for AARs still compiled against the old support library (android.support.*),
        //    what Gradle does with android.enableJetifier=true; androidx and material are left alone
        Set<FileMapping> jet = new LinkedHashSet<>();
        for (Path aar : allAars) {
            String p = aar.toString().replace('\\', '/');
            // Decided by repository path (group directories), so these AARs are never scanned or
            // rewritten, even if they mention android/support/.
            if (p.contains("/androidx/") || p.contains("/com/google/android/material/")) continue;
            if (referencesSupportLibrary(dirOf.get(aar))) {
                jet.add(new FileMapping(aar.toFile(),
                        target.resolve("jetified").resolve(aar.getFileName()).toFile()));
            }
        }
        if (!jet.isEmpty()) {
            Files.createDirectories(target.resolve("jetified"));
            // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing,
            // allowAmbiguousPackages, stripSignatures, dataBindingVersion
            Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false, false, true, false, true, null).transform2(jet, true, false);
            for (FileMapping m : jet) {
                System.out.println("AarPrep: jetified " + m.getFrom().getName());
                Path d = dirOf.get(m.getFrom().toPath());
                // The old unpack is deleted first so no pre-jetifier file survives in the same
                // directory.
                deleteTree(d);
                unzip(m.getTo().toPath(), d);
            }
        }

        // 3. classes onto the classpaths: main AARs -> target/classes, test-only AARs -> target/test-classes
        Set<Path> mainSet = new HashSet<>(mainAars);
        for (Path aar : allAars) {
            Path d = dirOf.get(aar);
            Path dest = target.resolve(mainSet.contains(aar) ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>();
            if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
            if (Files.isDirectory(d.resolve("libs"))) {
                try (Stream<Path> s = Files.list(d.resolve("libs"))) {
                    // Sorted for a stable order. Extraction replaces existing files, so a later
                    // jar, and a later AAR in allAars order, overwrites same-named classes.
                    s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path j : jars) unzip(j, dest);
        }

        // 4. res/ of main AARs: rewrite what only aapt2 accepts
        List<Path> resDirs = new ArrayList<>();
        List<Path> assetDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        if (Files.isDirectory(assets)) assetDirs.add(assets);
        // Only main AARs supply resources, assets and R packages; test-only AARs contribute
        // classes alone.
        for (Path aar : mainAars) {
            Path d = dirOf.get(aar);
            if (Files.isDirectory(d.resolve("res"))) resDirs.add(d.resolve("res"));
            if (Files.isDirectory(d.resolve("assets"))) assetDirs.add(d.resolve("assets"));
            String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
            // Each package once, in first-seen order; the app's own package is skipped because
            // aapt writes that R.java itself.
            if (pkg != null && !pkg.equals(appPackage) && !packages.contains(pkg)) packages.add(pkg);
        }
        // Edits the unpacked copies under target/aars in place; the app's src/main/res is never
        // passed in.
        ResFix.fix(resDirs);

        // 5. aapt: app res first (it wins), then the AARs' res in Maven order as auto-added overlays;
        //    assets of the app and of the AARs; ids pinned by the app's res/values/public.xml are kept
        List<String> cmd = new ArrayList<>(List.of(AAPT, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-S", appRes.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        for (Path a : assetDirs) { cmd.add("-A"); cmd.add(a.toString()); }
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        System.out.println("AarPrep: " + String.join(" ", cmd));
        // stderr is merged into stdout, so reading one stream fully before waitFor cannot stall on
        // a second, full pipe.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (proc.waitFor() != 0) {
            System.out.println(out);
            throw new IllegalStateException("aapt failed");
        }

        // 6. R classes of the AAR packages: nested classes extend the app's, so library bytecode
        //    (getstatic androidx/appcompat/R$attr.x) resolves to the app's fields through the superclass
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // Dropping final lets the AAR R classes extend the nested classes; the int fields stay
        // static final because the match includes "class ".
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        List<String> types = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) types.add(m.group(1));
        for (String pkg : packages) {
            // E.g. for androidx.appcompat: public static final class attr extends <app>.R.attr {}.
            // The nested classes declare no fields, so every id is the app's.
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (String t : types) {
                sb.append("    public static final class ").append(t).append(" extends ")
                  .append(appPackage).append(".R.").append(t).append(" {}\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }

        // 7. Robolectric reads this from the test classpath (RobolectricTestRunner / DefaultManifestFactory)
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");

        // Written last, so only a run that got this far counts as up to date.
        Files.writeString(stampFile, stamp);
        System.out.println("AarPrep: " + allAars.size() + " AARs, " + resDirs.size() + " res dirs, "
                + packages.size() + " R packages");
    }

    /** Text rewrites that turn aapt2-era AAR resources into input that Debian's aapt (v1) accepts. */
    static class ResFix {
        /**
         * Matches -v30 to -v99 and any three-digit level, alone or before another qualifier:
         * values-v31 and values-night-v30 match, values-v29 does not.
         */
        static final Pattern QUALIFIER_API30_PLUS = Pattern.compile(".*-v(3\\d|[4-9]\\d|\\d{3})(-.*)?");
        /**
         * DOTALL and the lazy body let one macro span lines yet stop at its own closing tag.
         */
        static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
        static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
                "<attr( format=\"[^\"]*\")? name=\"android:([^\"]+)\"( format=\"[^\"]*\")?");
        static final Pattern FRACTION_DIMEN = Pattern.compile(
                "<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>");

        static void fix(List<Path> resDirs) throws IOException {
            // resource folders for API 30+ only: aapt compiles against API 29 and cannot resolve their
            // framework references (@android:color/system_*, android:lStar ...); tests then see the
            // base folders' values
            for (Path res : resDirs) {
                try (Stream<Path> s = Files.list(res)) {
                    for (Path d : s.collect(Collectors.toList())) {
                        // The whole folder goes, not just the entries that need newer APIs.
                        if (QUALIFIER_API30_PLUS.matcher(d.getFileName().toString()).matches()) deleteTree(d);
                    }
                }
            }
            // <macro> (aapt2 only): collect all, then expand @macro/name references
            Map<String, String> macros = new HashMap<>();
            // All macros are collected from every AAR before any rewrite, since a reference may
            // sit in another AAR than its definition; a name defined twice keeps the last one
            // read.
            for (Path res : resDirs) {
                for (Path f : xmlFiles(res, true)) {
                    Matcher m = MACRO.matcher(Files.readString(f));
                    while (m.find()) macros.put(m.group(1), m.group(2).trim());
                }
            }
            for (Path res : resDirs) {
                for (Path f : xmlFiles(res, true)) rewrite(f, true, macros);
                for (Path f : xmlFiles(res, false)) rewrite(f, false, macros);
            }
        }

        static void rewrite(Path f, boolean values, Map<String, String> macros) throws IOException {
            String s = Files.readString(f), o = s;
            if (!macros.isEmpty() && s.contains("@macro/")) {
                // At most five passes, so macros referring to macros expand up to five levels;
                // unknown names stay as written and merely use up the passes.
                for (int i = 0; i < 5 && s.contains("@macro/"); i++) {
                    // quoteReplacement keeps $ and \ in a macro body literal.
                    s = MACRO_REF.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(
                            macros.getOrDefault(mr.group(1), mr.group())));
                }
            }
            if (values) {
                // Definitions are dropped only after this file's own references were expanded.
                s = MACRO.matcher(s).replaceAll("");
                // <id name="x"/>  ->  <item type="id" name="x"/>
                s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // android:lStar (API 31) is unknown to API 29: a local attr gives the same R field
                // name (ColorStateListItem_android_lStar) that androidx.core's code reads
                s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // <attr format=".." name="android:x"/> redefines a framework attr for aapt v1
                s = ANDROID_ATTR_FORMAT.matcher(s).replaceAll("<attr name=\"android:$2\"");
                // <dimen>30%</dimen>: aapt v1 wants a fraction as <item type="dimen" format="fraction">
                s = FRACTION_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            } else {
                // aapt v1 needs @+id/x where an id is referenced before the element that creates it
                s = s.replace("\"@id/", "\"@+id/");
                s = s.replaceAll(" android:lStar=\"[^\"]*\"", "");
            }
            // Unchanged files are not rewritten, so their timestamps stay.
            if (!s.equals(o)) Files.writeString(f, s);
        }

        static List<Path> xmlFiles(Path res, boolean values) throws IOException {
            try (Stream<Path> s = Files.walk(res)) {
                return s.filter(p -> p.toString().endsWith(".xml"))
                        .filter(p -> p.getParent().getFileName().toString().startsWith("values") == values)
                        .collect(Collectors.toList());
            }
        }
    }

    /**
     * True when any class in classes.jar contains the ASCII bytes android/support/ anywhere,
     * constant pool included; jars under libs/ are not scanned, and no classes.jar gives false.
     */
    static boolean referencesSupportLibrary(Path aarDir) throws IOException {
        Path jar = aarDir.resolve("classes.jar");
        if (!Files.exists(jar)) return false;
        byte[] needle = "android/support/".getBytes(StandardCharsets.US_ASCII);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().endsWith(".class") && indexOf(in.readAllBytes(), needle) >= 0) return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match index, or -1, also when hay is shorter than needle, because the loop
     * then never runs.
     */
    static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Reads the package attribute of the first <manifest tag, across line breaks; null when the
     * file is missing or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage=\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * A missing or blank file gives an empty list; parts are split on the platform separator (: or
     * ;), and blank parts are skipped.
     */
    static List<Path> readList(Path f) throws IOException {
        String s = Files.exists(f) ? Files.readString(f).trim() : "";
        List<Path> l = new ArrayList<>();
        for (String p : s.split(Pattern.quote(File.pathSeparator))) if (!p.isBlank()) l.add(Paths.get(p));
        return l;
    }

    /**
     * M/T marks each AAR, so moving one between main and test changes the stamp. Files compare by
     * path, size and mtime, not content; a missing input is skipped, so creating it later also
     * changes the stamp.
     */
    static String stamp(List<Path> all, List<Path> main, Path... inputs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : all) sb.append(main.contains(p) ? "M " : "T ").append(p).append('\n');
        for (Path in : inputs) {
            if (!Files.exists(in)) continue;
            try (Stream<Path> s = Files.walk(in)) {
                // Sorted because Files.walk order is not fixed, and the string must compare equal
                // between runs.
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    sb.append(p).append(' ').append(Files.size(p)).append(' ')
                      .append(Files.getLastModifiedTime(p).toMillis()).append('\n');
                }
            }
        }
        return sb.toString();
    }

    static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries that normalize to a path outside dest, e.g. ../x, are skipped.
                Path out = dest.resolve(e.getName()).normalize();
                if (!out.startsWith(dest)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their directories; a missing path is a no-op.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
