/*
 * A parse error whose message quotes the image of the token near the failure.
 */
package app.script;

public class SyntaxException extends ParseException2 {

    public SyntaxException(Token token) {
        super("syntax error near \"" + token.image() + "\"", token);
    }
}
