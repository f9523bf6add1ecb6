package de.prilavik.garcon.android;

/** Scan states. */
enum ScanState {

    /** Preview frames are requested and decoded. */
    PREVIEW,

    /** A code was decoded successfully. */
    SUCCESS,

    /** Scanning has been stopped. */
    DONE;
}
