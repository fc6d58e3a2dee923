// Stand-in for app.shared.update.inapp.constants.UpdateMode, part of the in-app update library
// that isn't served.
package app.shared.update.inapp.constants;

/** How an in-app update runs: in the background (FLEXIBLE) or full-screen (IMMEDIATE). */
public enum UpdateMode {
    FLEXIBLE,
    IMMEDIATE
}
