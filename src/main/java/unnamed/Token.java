/*
 * Abstract token with a descriptor and a flag-applying copy. NamedToken checks its name through
 * la4.b but keeps neither the name nor the descriptor passed to create. Its withFlag returns the
 * same token, and it always reports on.e.
 */
package unnamed;

public abstract class Token {

  public Token() {
  }

  public abstract br3 getDescriptor();

  public abstract Token withFlag(boolean flag);

  public static final class NamedToken extends Token {

    public NamedToken(String name) {
      la4.b(name, "name");
    }

    public static Token.NamedToken create(String name, br3 descriptor) {
      return new Token.NamedToken(name);
    }

    @Override
    public Token withFlag(boolean flag) {
      return this;
    }

    @Override
    public br3 getDescriptor() {
      return on.e;
    }
  }
}
