/*
 * A process-wide static flag that stays false until some code sets it.
 */
package b6;

/**
 * Whether the user owns prime, as the gallery read it when it opened (AppUtil.isPrimeUser).
 */
public final class PrimeStatus {
    public static boolean isPrimeUser;

    private PrimeStatus() {
    }
}
