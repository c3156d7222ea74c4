package host;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Answer folders for the stand-in server. */
public final class ServerFiles {
    /** A new folder with one answer a path: path, JSON, path, JSON ... */
    public static String folder(String... pathsAndAnswers) throws IOException {
        Path dir = Files.createTempDirectory("answers");
        // Arguments are taken in pairs; a trailing path with no answer is skipped.
        for (int i = 0; i + 1 < pathsAndAnswers.length; i += 2) {
            // Paths may contain slashes, so the parent folders are created first.
            Path file = dir.resolve(pathsAndAnswers[i] + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, pathsAndAnswers[i + 1]);
        }
        // Each call makes a new temporary folder, so tests never share answers.
        return dir.toString();
    }
}
