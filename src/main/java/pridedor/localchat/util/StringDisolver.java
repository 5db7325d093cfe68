package pridedor.localchat.util;

import java.util.Random;

public class StringDisolver
{
    static Random rand = new Random();

    // Replaces each alphanumeric character with '.' at a chance of 1 in amount; -1 disables it
    public static String disolveString(String input, int amount)
    {
        StringBuilder newString = new StringBuilder(input);

        if(amount != -1)
        {
            for(int i = 0; i < input.length(); i++)
            {
                // nextInt throws for amount 0 or below other than -1; amount 1 replaces every
                // alphanumeric character.
                int random = rand.nextInt(amount);

                // The length is unchanged because characters are replaced, never removed, so index
                // i stays aligned.
                if (("" + newString.charAt(i)).matches("[a-zA-Z0-9]") &&  random == 0)
                    newString.setCharAt(i, '.');
            }
        }

        return newString.toString();
    }

}
