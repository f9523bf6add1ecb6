package de.prilavik.garcon.android;

/**
 * Place holder class containing the data.
 */
public final class ByteConstants {

    /**
     * Twenty bytes in one public static array shared by every user of this class.
     */
    public static final byte[] data = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0
    };

}
