package text.util;

/**
 * Base of TextMatcher, which adds nothing to it.
 */
class TextMatcherBase {
}
