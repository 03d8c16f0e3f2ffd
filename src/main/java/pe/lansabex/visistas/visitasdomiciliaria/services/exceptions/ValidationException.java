package pe.lansabex.visistas.visitasdomiciliaria.services.exceptions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidationException implements IException {

    private String _error;

    public ValidationException(String message) {

        Pattern patternA = Pattern.compile("ValidationError:");
        Matcher matcherA = patternA.matcher(message);

        // end stays 0 when the marker is absent, so substring(0) keeps the whole text. With
        // several markers, only the text after the last one survives.
        int end = 0;
        while (matcherA.find()) {
            end = matcherA.end();
        }
        message = message.substring(end);

        Pattern patternB = Pattern.compile("([\\'])+([a-zA-Z0-9_ ,;.\\p{L}\\\\*])*+([\\'])");
        Matcher matcherB = patternB.matcher(message);

        // Keeps the first quoted run with its quotes. If nothing matches, the message is left as
        // it was.
        while (matcherB.find()) {
            for (int i = 0; i < matcherB.groupCount()-2; i = i+2) {
                matcherB.group(i+1);
                matcherB.group(i+2);
            }
            message = message.substring(matcherB.start(),matcherB.end());
            break;// only the first quoted field is kept
        }

        message = message.replace("'","");
        message = message.replaceAll("\\\\x","\\\\u00");
        message = message.replace("(u","");
        message = message.replace(", None)\n [1]","");

        _error = unescapeJavaString(message);

    }


    /**
     * Walks the string once, copying plain characters and replacing each backslash escape. A lone
     * trailing backslash is read as an escaped backslash, so one backslash is kept.
     */
    public String unescapeJavaString(String st) {

        StringBuilder sb = new StringBuilder(st.length());

        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            if (ch == '\\') {
                char nextChar = (i == st.length() - 1) ? '\\' : st
                        .charAt(i + 1);
                // Octal escape?
                if (nextChar >= '0' && nextChar <= '7') {
                    // Reads up to three octal digits, so \101 becomes 'A' (65) and \7 becomes
                    // character 7. i ends on the last digit consumed.
                    String code = "" + nextChar;
                    i++;
                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                            && st.charAt(i + 1) <= '7') {
                        code += st.charAt(i + 1);
                        i++;
                        if ((i < st.length() - 1) && st.charAt(i + 1) >= '0'
                                && st.charAt(i + 1) <= '7') {
                            code += st.charAt(i + 1);
                            i++;
                        }
                    }
                    sb.append((char) Integer.parseInt(code, 8));
                    continue;
                }
                // A recognised escape sets ch to the decoded character. An unknown one such as \q
                // leaves ch as the backslash, and the letter is skipped by the i++ below.
                switch (nextChar) {
                    case '\\':
                        ch = '\\';
                        break;
                    case 'b':
                        ch = '\b';
                        break;
                    case 'f':
                        ch = '\f';
                        break;
                    case 'n':
                        ch = '\n';
                        break;
                    case 'r':
                        ch = '\r';
                        break;
                    case 't':
                        ch = '\t';
                        break;
                    case '\"':
                        ch = '\"';
                        break;
                    case '\'':
                        ch = '\'';
                        break;
                    // Hex Unicode: u????
                    case 'u':
                        if (i >= st.length() - 5) {
                            ch = 'u';
                            break;
                        }
                        int code = Integer.parseInt(
                                "" + st.charAt(i + 2) + st.charAt(i + 3)
                                        + st.charAt(i + 4) + st.charAt(i + 5), 16);
                        sb.append(Character.toChars(code));
                        // Moves past the u and its four hex digits.
                        i += 5;
                        continue;
                }
                i++;
            }
            sb.append(ch);

        }
        return sb.toString();
    }

    @Override
    public String getMessageException() {
        return _error;
    }
}
