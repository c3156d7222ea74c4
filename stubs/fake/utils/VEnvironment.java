package fake.utils;

import java.io.File;

import bridge.call.MetaCore;

/**
 * Stand-in for the host's virtual environment: the game's data directory.
 */
public class VEnvironment {
    public static File getDataDirectory() {
        return MetaCore.getContext().getFilesDir();
    }
}
