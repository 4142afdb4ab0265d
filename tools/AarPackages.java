import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build tool: writes AAR_DIR/extra-packages.txt, the packages (a:b:c) of the unpacked AARs whose
 * R.txt is not empty, i.e. the libraries whose code reads its own R class (for aapt2 --extra-packages).
 *
 * usage: java AarPackages.java AAR_DIR
 */
public class AarPackages {
    public static void main(String[] args) throws Exception {
        Path aarDir = Path.of(args[0]);
        Pattern pkg = Pattern.compile("\\spackage=\"([^\"]+)\"");
        Set<String> packages = new TreeSet<>();
        try (Stream<Path> s = Files.list(aarDir)) {
            for (Path aar : (Iterable<Path>) s::iterator) {
                Path rTxt = aar.resolve("R.txt");
                Path manifest = aar.resolve("AndroidManifest.xml");
                if (!Files.exists(rTxt) || Files.size(rTxt) == 0 || !Files.exists(manifest)) continue;
                Matcher m = pkg.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.writeString(aarDir.resolve("extra-packages.txt"), String.join(":", packages));
    }
}
