/*
 * Holds one shared StateToken constant whose label is RESUME_TOKEN.
 */
package unnamed;

public abstract class ResumeTokens {

    public static final StateToken resumeToken = new StateToken("RESUME_TOKEN");

}
