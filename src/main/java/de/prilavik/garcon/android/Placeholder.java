package de.prilavik.garcon.android;

/**
 * Empty place holder class.
 */
public final class Placeholder {
    // SUPPRESS CHECKSTYLE empty
}
