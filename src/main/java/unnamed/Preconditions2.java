package unnamed;

import com.google.common.base.Preconditions;

/** Simple static methods to be called at the start of your own methods to verify* correct arguments and state. */
public abstract class Preconditions2 {

  /** Ensures the truth of an expression involving one or more parameters to the calling method.** @param expression a boolean expression* @throws IllegalArgumentException if {@code expression} is false */public static void checkArgument(boolean expression) {
    Preconditions.checkArgument(expression);
  }

  /** Ensures the truth of an expression involving one or more parameters to the calling method.** @param expression a boolean expression* @param errorMessage the exception message to use if the check fails; will be converted to a*     string using {@link String#valueOf(Object)}* @throws IllegalArgumentException if {@code expression} is false*/public static void checkArgumentWithMessage(boolean expression, Object errorMessage) {
    Preconditions.checkArgument(expression, errorMessage);
  }

  /** Ensures the truth of an expression involving one or more parameters to the calling method.** @param expression a boolean expression* @param errorMessageTemplate a template for the exception message should the check fail. The* message is formed by replacing the {@code %s} placeholders in the template with*     corresponding error message arguments.* @param errorMessageArgs the arguments to be substituted into the message template. Arguments*     are converted to strings using {@link String#valueOf(Object)}.* @throws IllegalArgumentException if {@code expression} is false* @throws NullPointerException if the check fails and either {@code errorMessageTemplate} or*     {@code errorMessageArgs} is null (don't let this happen)*/public static void checkArgumentFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    Preconditions.checkArgument(expression, errorMessageTemplate, errorMessageArgs);
  }

  /** Ensures that an object reference passed as a parameter to the calling method is not null.** @param reference an object reference* @return the non-null reference that was validated* @throws NullPointerException if {@code reference} is null*/public static Object checkNotNull(Object reference) {
    return Preconditions.checkNotNull(reference);
  }

  /** Ensures that an object reference passed as a parameter to the calling method is not null.** @param reference an object reference* @param errorMessage the exception message to use if the check fails; will be converted to a*     string using {@link String#valueOf(Object)}* @return the non-null reference that was validated* @throws NullPointerException if {@code reference} is null*/public static Object checkNotNullWithMessage(Object reference, Object errorMessage) {
    return Preconditions.checkNotNull(reference, errorMessage);
  }

  /** Ensures that an object reference passed as a parameter to the calling method is not null.** @param reference an object reference* @param errorMessageTemplate a template for the exception message should the check fail. The* message is formed by replacing the {@code %s} placeholders in the template with*     corresponding error message arguments.* @param errorMessageArgs the arguments to be substituted into the message template. Arguments*     are converted to strings using {@link String#valueOf(Object)}.* @return the non-null reference that was validated* @throws NullPointerException if {@code reference} is null*/public static Object checkNotNullFormat(Object reference, String errorMessageTemplate, Object... errorMessageArgs) {
    return Preconditions.checkNotNull(reference, errorMessageTemplate, errorMessageArgs);
  }

  /** Ensures the truth of an expression involving the state of the calling instance, but not* involving any parameters to the calling method.** @param expression a boolean expression* @throws IllegalStateException if {@code expression} is false*/public static void checkState(boolean expression) {
    Preconditions.checkState(expression);
  }

  /** Ensures the truth of an expression involving the state of the calling instance, but not* involving any parameters to the calling method.** @param expression a boolean expression* @param errorMessageTemplate a template for the exception message should the check fail. The* message is formed by replacing the {@code %s} placeholders in the template with*     corresponding error message arguments.* @param errorMessageArgs the arguments to be substituted into the message template. Arguments*     are converted to strings using {@link String#valueOf(Object)}.* @throws IllegalStateException if {@code expression} is false*/public static void checkStateFormat(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    Preconditions.checkState(expression, errorMessageTemplate, errorMessageArgs);
  }
}
