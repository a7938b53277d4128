/*
 * Declares TextMatcher as a subclass that adds nothing to TextMatcherBase.
 */
package text.util;

class TextMatcher extends TextMatcherBase {
}
