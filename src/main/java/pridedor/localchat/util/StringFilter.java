package pridedor.localchat.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFilter
{
    public static String applyAllFilters(String raw, byte id)
    {
        String filtered = applyRepetitiveFilter(applyCapsFilter(raw));

        // Id 6 and texts of two characters or fewer skip capitalizing the first letter.
        return (id != 6 && filtered.length() > 2) ? (Character.toString(filtered.charAt(0)).matches("[a-zA-Z]") ? applyFirstLetterFilter(filtered) : filtered) : filtered;
    }

    public static String applyFirstLetterFilter(String raw)
    {
        // The first character is used as a regex, so a letter only ever matches itself here.
        return raw.replaceFirst("" + raw.charAt(0), "" + Character.toUpperCase(raw.charAt(0)));
    }

    // Lowercases the whole text when it contains four capitals in a row
    public static String applyCapsFilter(String raw)
    {
        // The optional space also catches a three-capital word followed by a capital, such as "ABC
        // D".
        Pattern pattern = Pattern.compile("([A-Z])([A-Z])([A-Z]) ?([A-Z])");
        Matcher matcher = pattern.matcher(raw);
        if (matcher.find())
            return raw.toLowerCase();
        return raw;
    }

    // Shortens runs of the same character to at most three
    public static String applyRepetitiveFilter(String raw)
    {
        // Example: "heyyyyy" becomes "heyyy", because group 1 keeps exactly three copies.
        return raw.replaceAll("(((.)\\3)\\3)\\3*", "$1");
    }
}
