package com.vmware.appliance.infraprofile.plugins.validator;

import java.math.BigDecimal;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.function.Function;

/**
 * Evaluates given Infix Expression string and returns the numeric result.
 * For example Expression: "500 * (500 + 4) / 10 + 10" to get output "25210"
 * Expression needs to adhere with Mathematical infix expression core standards.
 * Support single and double precision floating point calculation.
 * Supports only Integer, Long, Float, Double, BigDecimal type.
 */
public class InfixExpressionEvaluator<T extends java.lang.Number> implements IExpressionEvaluator<T> {

    /**
     * Selects the arithmetic used by each operator; any class other than Long, Float, Double or
     * BigDecimal falls back to int arithmetic.
     */
    private Class<T> numberTypeClass;
    /**
     * Converts only the literal text of each number; for an expression with no operator, its
     * result is returned as is.
     */
    private Function<String, T> stringToNumberParser;

    /**
     * Creates a new instance of this class with the specified expectedType of result.
     *
     * @param numberTypeClass the class of the expected result output.
     * @param stringToNumberParser function to parse strings to numbers.
     */
    public InfixExpressionEvaluator(Class<T> numberTypeClass, Function<String, T> stringToNumberParser) {
        this.numberTypeClass = numberTypeClass;
        this.stringToNumberParser = stringToNumberParser;
    }

    /**
     * Evaluates the infix expression string and returns the result of type {@code T}.
     *
     * @param expression expected to be a valid infix expression represented as string. cannot be empty or null.
     * @return the result of type T.
     * @throws IllegalArgumentException if expression is empty or null
     *                                  or if expression seems to be malformed or has an invalid token.
     */
    @Override
    public T evaluate(String expression) {

        // Blank input is rejected here, before any stack is built.
        if (expression == null || expression.trim().isEmpty()) {
            throw new IllegalArgumentException("Expression cannot be null, empty or blank");
        }

        char tokens[] = expression.toCharArray();

        // Stack for numbers: 'values'
        Stack<Number> values = new Stack<Number>();

        // Stack for Operators: 'operators'
        Stack<Character> operators = new Stack<Character>();

        // Any stack underflow from a malformed expression becomes IllegalArgumentException. For
        // example, "3 +", ")" and "-5" all underflow, because there is no unary minus.
        try {
            // Only ' ' is skipped; a tab or newline reaches the final else branch and throws.
            for (int i = 0; i < tokens.length; i++) {
                // Current token is a whitespace, skip it
                if (tokens[i] == ' ')
                    continue;

                // A '.' that does not follow a digit, as in ".5", is rejected; a '.' inside a
                // number is consumed by the digit loop.
                if (tokens[i] == '.') {
                    throw new IllegalArgumentException("Expression seems to have an invalid float or double. " +
                            "Expression:  " + expression);
                }

                // Current token is a number, push it to stack for numbers
                if (tokens[i] >= '0' && tokens[i] <= '9') {
                    // Digits and dots are gathered into one literal, so "1.2.3" reaches the parser
                    // whole.
                    StringBuilder numberBuilder = new StringBuilder();

                    // There may be more than one digits in numbers, or there can be a '.' if float/double
                    while (i < tokens.length && (tokens[i] >= '0' && tokens[i] <= '9' || tokens[i] == '.'))
                        numberBuilder.append(tokens[i++]);
                    // The inner loop stops one past the literal; stepping back keeps the for-loop
                    // increment from skipping the next token.
                    i--;

                    // The parser decides whether a literal such as "2.5" is acceptable; exceptions
                    // it throws are not caught here.
                    values.push(stringToNumberParser.apply(numberBuilder.toString()));
                }

                // Current token is an opening brace, push it to operators stack
                else if (tokens[i] == '(')
                    operators.push(tokens[i]);

                    // Closing brace encountered, solve entire brace
                else if (tokens[i] == ')') {
                    // Reduces until the matching '('. A ')' with no '(' empties the stack and is
                    // reported as malformed.
                    while (operators.peek() != '(')
                        values.push(applyOp(operators.pop(), values.pop(), values.pop()));
                    // Discards the '(' itself so it never reaches applyOp.
                    operators.pop();
                }

                // Current token is an operator.
                else if (tokens[i] == '+' || tokens[i] == '-' ||
                        tokens[i] == '*' || tokens[i] == '/') {
                    // While top of 'operators' has same or greater
                    // precedence to current token, which is an operator.
                    // Apply operator on top of 'operators' to top numbers in 'values'
                    while (!operators.empty() && hasLowerPriority(tokens[i], operators.peek()))
                        values.push(applyOp(operators.pop(), values.pop(), values.pop()));

                    // Push current token to 'operators'.
                    operators.push(tokens[i]);
                } else
                    throw new IllegalArgumentException("Expression seems to have a NaN or invalid operator. " +
                            "Expression:  " + expression);
            }

            // Apply remaining operators to remaining numbers
            while (!operators.empty())
                values.push(applyOp(operators.pop(), values.pop(), values.pop()));

            // Top of 'values' contains result, return it
            T result = (T) values.pop();
            if (!values.empty()) {
                throw new IllegalArgumentException("Expression seems to be incomplete or malformed. Expression needs to be an infix " +
                        "expression. Given expression: " + expression);
            }
            return result;
        } catch (EmptyStackException ese) {
            throw new IllegalArgumentException("Expression seems to be incomplete or malformed. Expression needs to be an infix " +
                    "expression. Given expression: " + expression);
        }
    }

    // A utility method to check if 'op1' has lower-equal priority than 'op2'.
    private boolean hasLowerPriority(char op1, char op2) {
        // A '(' on the stack stops reduction, so operators inside brackets are applied first.
        if (op2 == '(' || op2 == ')')
            return false;
        // Returns true on equal precedence, so equal operators reduce left to right. For example,
        // "8 - 3 - 2" gives 3, not 7.
        if ((op1 == '*' || op1 == '/') && (op2 == '+' || op2 == '-'))
            return false;
        else
            return true;
    }

    // A utility method to apply an operator 'op' on operands 'a' and 'b' and return result.
    private Number applyOp(char op, Number b, Number a) {
        // The first pop is the right operand b and the second is the left operand a, so "10 - 4"
        // computes 10 - 4 = 6.
        if (op == '+')
            return addOp(a, b);
        if (op == '-')
            return subtractOp(a, b);
        if (op == '*')
            return multiplyOp(a, b);
        return divideOp(a, b);
    }

    private Number addOp(Number a, Number b) {
        // Both operands are converted to the selected type before each operation; int and long
        // results wrap on overflow.
        if (numberTypeClass == Long.class)
            return a.longValue() + b.longValue();
        if (numberTypeClass == Float.class)
            return a.floatValue() + b.floatValue();
        if (numberTypeClass == Double.class)
            return a.doubleValue() + b.doubleValue();
        // BigDecimal results are computed in double and then converted, so they carry double
        // precision.
        if (numberTypeClass == BigDecimal.class)
            return new BigDecimal(a.doubleValue() + b.doubleValue());
        return a.intValue() + b.intValue();
    }

    private Number subtractOp(Number a, Number b) {
        if (numberTypeClass == Long.class)
            return a.longValue() - b.longValue();
        if (numberTypeClass == Float.class)
            return a.floatValue() - b.floatValue();
        if (numberTypeClass == Double.class)
            return a.doubleValue() - b.doubleValue();
        if (numberTypeClass == BigDecimal.class)
            return new BigDecimal(a.doubleValue() - b.doubleValue());
        return a.intValue() - b.intValue();
    }

    private Number multiplyOp(Number a, Number b) {
        if (numberTypeClass == Long.class)
            return a.longValue() * b.longValue();
        if (numberTypeClass == Float.class)
            return a.floatValue() * b.floatValue();
        if (numberTypeClass == Double.class)
            return a.doubleValue() * b.doubleValue();
        if (numberTypeClass == BigDecimal.class)
            return new BigDecimal(a.doubleValue() * b.doubleValue());
        return a.intValue() * b.intValue();
    }

    /**
     * With Integer or Long, division truncates and a zero divisor throws ArithmeticException; for
     * example, "7 / 2" gives 3. With Float or Double, a zero divisor gives Infinity or NaN.
     */
    private Number divideOp(Number a, Number b) {
        if (numberTypeClass == Long.class)
            return a.longValue() / b.longValue();
        if (numberTypeClass == Float.class)
            return a.floatValue() / b.floatValue();
        if (numberTypeClass == Double.class)
            return a.doubleValue() / b.doubleValue();
        if (numberTypeClass == BigDecimal.class)
            return new BigDecimal(a.doubleValue() / b.doubleValue());
        return a.intValue() / b.intValue();
    }


}
