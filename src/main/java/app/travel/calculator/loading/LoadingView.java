package app.travel.calculator.loading;

/**
 * Marks a screen that closes itself on back (MainActivity.onBackPressed).
 */
public interface LoadingView {
}
