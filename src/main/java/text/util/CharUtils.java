package text.util;

class CharUtils {
  public static final boolean charsEqual(char ch1, char ch2, boolean ignoreCase) {
    if (ch1 == ch2) return true;
    if (!ignoreCase) return false;

    // Compare the upper-case forms and then their lower-case forms.
    ch1 = Character.toUpperCase(ch1);
    ch2 = Character.toUpperCase(ch2);
    return ch1 == ch2 || Character.toLowerCase(ch1) == Character.toLowerCase(ch2);
  }

  /**
   * @param c Unicode char
   * @return true if <code>c</code> is a whitespace character
   * @see Character#isWhitespace(char)
   * @see Character#isSpaceChar(char)
   */
  public static final boolean isWhitespaceChar(char c){
    // isSpaceChar also covers no-break spaces that isWhitespace excludes.
    return Character.isWhitespace(c) || Character.isSpaceChar(c);
  }
}
