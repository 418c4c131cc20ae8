// Stand-in for the arity expression library: a recursive-descent evaluator for what the keypads send
// (+ - * / × ÷ −, ( ), ^, postfix % and !, √, π, pi, e, sin cos tan asin acos atan in radians, lg, ln, sqrt;
// implicit multiplication as in "2π").
package org.javia.arity;

public class Symbols {
    private String s;
    private int p;

    public double eval(String expression) throws SyntaxException {
        s = expression;
        p = 0;
        double v = sum();
        if (peek() != 0) {
            throw new SyntaxException();
        }
        return v;
    }

    private char peek() {
        while (p < s.length() && s.charAt(p) == ' ') {
            p++;
        }
        return p < s.length() ? s.charAt(p) : 0;
    }

    private boolean eat(String chars) {
        char c = peek();
        if (c != 0 && chars.indexOf(c) >= 0) {
            p++;
            return true;
        }
        return false;
    }

    private double sum() throws SyntaxException {
        double v = product();
        while (true) {
            if (eat("+")) {
                v += product();
            } else if (eat("-−")) {
                v -= product();
            } else {
                return v;
            }
        }
    }

    private double product() throws SyntaxException {
        double v = unary();
        while (true) {
            char c = peek();
            if (eat("*×")) {
                v *= unary();
            } else if (eat("/÷")) {
                v /= unary();
            } else if (c != 0 && (Character.isLetterOrDigit(c) || "(.√".indexOf(c) >= 0)) {
                v *= unary();
            } else {
                return v;
            }
        }
    }

    private double unary() throws SyntaxException {
        if (eat("-−")) {
            return -unary();
        }
        if (eat("+")) {
            return unary();
        }
        if (eat("√")) {
            return Math.sqrt(unary());
        }
        double v = primary();
        while (true) {
            if (eat("!")) {
                // A negative or fractional operand gives NaN here, so 2.5! is NaN, while the arity
                // library extends factorial to non-integers.
                if (v < 0 || v != Math.floor(v)) {
                    v = Double.NaN;
                } else {
                    double f = 1;
                    for (int i = 2; i <= v && f < Double.POSITIVE_INFINITY; i++) {
                        f *= i;
                    }
                    v = f;
                }
            } else if (eat("%")) {
                v /= 100;
            } else {
                break;
            }
        }
        return eat("^") ? Math.pow(v, unary()) : v;
    }

    private double primary() throws SyntaxException {
        char c = peek();
        if (eat("(")) {
            double v = sum();
            if (!eat(")")) {
                throw new SyntaxException();
            }
            return v;
        }
        if (eat("π")) {
            return Math.PI;
        }
        int b = p;
        if (Character.isDigit(c) || c == '.') {
            while (p < s.length() && (Character.isDigit(s.charAt(p)) || s.charAt(p) == '.')) {
                p++;
            }
            if (s.startsWith("E", p) && s.substring(p + 1).matches("[-+−]?\\d.*")) {
                p += 2;
                while (p < s.length() && Character.isDigit(s.charAt(p))) {
                    p++;
                }
            }
            try {
                return Double.parseDouble(s.substring(b, p).replace('−', '-'));
            } catch (NumberFormatException e) {
                throw new SyntaxException();
            }
        }
        while (p < s.length() && Character.isLetter(s.charAt(p))) {
            p++;
        }
        String name = s.substring(b, p);
        if (name.equals("pi")) {
            return Math.PI;
        }
        if (name.equals("e")) {
            return Math.E;
        }
        if (name.isEmpty() || !eat("(")) {
            throw new SyntaxException();
        }
        double a = sum();
        if (!eat(")")) {
            throw new SyntaxException();
        }
        // Only these nine names are built in here, so a call the arity library evaluates, such as
        // exp(1) or abs(-2), throws SyntaxException in this stub.
        switch (name) {
            case "sin": return Math.sin(a);
            case "cos": return Math.cos(a);
            case "tan": return Math.tan(a);
            case "asin": return Math.asin(a);
            case "acos": return Math.acos(a);
            case "atan": return Math.atan(a);
            case "lg": return Math.log10(a);
            case "ln": return Math.log(a);
            case "sqrt": return Math.sqrt(a);
            default: throw new SyntaxException();
        }
    }
}
