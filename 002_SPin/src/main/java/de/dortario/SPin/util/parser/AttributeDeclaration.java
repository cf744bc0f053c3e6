/*
 * Parses one Java field declaration such as "private static int count = 5;" into modifier flags, a
 * type, a name and an initial value, and records whether it is valid and why. The constructor
 * keeps the raw text and runs parseJavaAttribute once. That method walks the tokens through a
 * small state machine and hands each modifier to setModifier, which rejects mixed visibilities and
 * final with volatile. setValid is the only writer of valid and attributeError, and the getters
 * read the results afterwards.
 */
package de.dortario.SPin.util.parser;

import de.dortario.SPin.util.SPinHelper;
import de.dortario.SPin.util.UserMessage;
import de.dortario.SPin.util.VisibilityHelper;
import de.uni_paderborn.fujaba.uml.UMLAttr;
import de.uni_paderborn.tools.util.TextUtil;

import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * This class parses an attribute declaration
 */
public class AttributeDeclaration {
	/**
	 * Tokens in this set keep the parser in the modifier state. The lookup is case-sensitive, so
	 * "Public" is taken as the type, although setModifier itself compares ignoring case.
	 */
	private static HashSet validModifiers = new HashSet();
	static {
		validModifiers.add("final");
		validModifiers.add("package");
		validModifiers.add("private");
		validModifiers.add("protected");
		validModifiers.add("public");
		validModifiers.add("static");
		validModifiers.add("transient");
		validModifiers.add("volatile");
	}

	public static final String VALID_DECLARATION = "Valid declaration";
	public static final String EMPTY_DECLARATION = "attribute declaration is empty";
	public static final String VISIBILITY_MIXED = "you can't mix modifiers: private, public, protected or package";
	public static final String ILLEGAL_MODIFIER = "only private, public, protected, package, static, final, transient and volatile are permitted";
    public static final String FINAL_WITH_VOLATILE_PERMITTED = "attribute can either be final OR volatile";

    private String original = "";
    /**
     * Starts as EMPTY_DECLARATION, so zero-length input, which parseJavaAttribute leaves at once,
     * reports an empty, invalid declaration without any call to setValid.
     */
    private String attributeError = AttributeDeclaration.EMPTY_DECLARATION;
	private boolean valid = false;
    private boolean isParsed = false;

    private boolean isPublic = false;
    private boolean isPackage = false;
    private boolean isProtected = false;
    private boolean isPrivate = false;
    private boolean isFinal = false;
    private boolean isStatic = false;
    private boolean isTransient = false;
    private boolean isVolatile = false;
    private String name = "";
    private String type = "";
    private String initialValue = "";

	/**
	 * All parsing happens here and there are no setters, so the results are fixed once the object
	 * is built; null input throws instead of counting as empty.
	 */
	public AttributeDeclaration(String declaration) {
		super();
        if (declaration == null)
            throw new NullPointerException("Parameter declaration is null");
		original = declaration;
		parse();
	}

    private void parse() {
        parseJavaAttribute();
    }

    private void parseJavaAttribute() {
        // Zero length keeps the defaults: valid false, error EMPTY_DECLARATION, isParsed false.
        // Whitespace-only text below gets the same error but is marked parsed.
        if (original.length() == 0) return;

        String trimmed = original.trim();
        if (trimmed.length() == 0) {
            setValid(false, AttributeDeclaration.EMPTY_DECLARATION);
            isParsed = true;
            return;
        }

		final int CHECK_FOR_MODIFIERS = 0;
		final int GETTING_TYPE = 1;
		final int GETTING_NAME = 2;
        final int CHECK_FOR_INITIALVALUE = 3;
		final int COMPLETE = 4;
        // States run from modifiers to type, then name, then initial value; the initial-value
        // state loops on itself until the input runs out.
        int state = CHECK_FOR_MODIFIERS;

		String attributeName = "";
        String type = "";
        String initialValue = "";

        // nextToken with a delimiter argument also replaces the delimiters for later calls, so the
        // set chosen for each state also governs the hasMoreElements check.
        StringTokenizer tokenizer = new StringTokenizer(trimmed, " ");
        String token = "no token set, yet";
        String errorMessage = null;
        // Left false when a state passes the current token on unchanged, so the next pass reads
        // the same token again under the new state.
        boolean readyForNextToken = true;
        boolean typeAndNameSet = false;
        boolean firstInitialValueToken = true;

        while (tokenizer.hasMoreElements() && errorMessage == null) {
            if (readyForNextToken) {
                // The first value token takes the rest of the input (empty delimiter set), so
                // spaces and '=' inside the value survive; the leading '=' and spaces are dropped
                // below. For "int x = 5;" it is " = 5;", for "String s = \"a b\"" it is
                // " = \"a b\"".
                if (state == CHECK_FOR_INITIALVALUE) {
                    if (firstInitialValueToken)
                        token = tokenizer.nextToken("");
                    else
                        token = tokenizer.nextToken("=");
                }
                else
                    token = tokenizer.nextToken(" ");
                readyForNextToken = false;
            }
            switch (state) {
                case CHECK_FOR_MODIFIERS:
                    // The first non-modifier token switches to GETTING_TYPE without being
                    // consumed, so it is read as the type on the next pass.
                    if (! validModifiers.contains(token)) {
                        state = GETTING_TYPE;
                        // state change but same token!
                        break;
                    }
                    // setModifier has already stored its reason through setValid; copying it here
                    // stops the loop, and the same reason is set again after the loop.
                    if (! setModifier(token))
                        errorMessage = getErrorMessage();
                    else
                        readyForNextToken = true;
                    break;
                case GETTING_TYPE:
                    type = token;
                    // arrays
                    String typeToCheck = type;
                    // Only one trailing "[]" is removed for the check, and the stored type keeps
                    // the full text: "int[]" is checked as "int" and stored as "int[]".
                    if (type.endsWith("[]"))
                        typeToCheck = type.substring(0, type.length() - 2);
                    // packages
                    typeToCheck = SPinHelper.getNameWithoutPackage(typeToCheck);
                    // An illegal type returns at once, so isParsed stays false and the name is
                    // never read.
                    if (! TextUtil.isJavaSuitable(typeToCheck) || typeToCheck.length() == 0) {
                        setValid(false, "illegal type '" + type + "'");
                        return;
                    }
                    readyForNextToken = true;
					state = GETTING_NAME;
                    break;
                case GETTING_NAME:
                    // A trailing ';' is dropped, so "int count;" yields the name "count"; the
                    // error texts quote the raw token, not the stripped name.
                    attributeName = SPinHelper.getNameWithoutPackage(token);
                    SPinHelper.getPackageWithoutName(token);
                    if (attributeName.endsWith(";"))
                        attributeName = attributeName.substring(0, attributeName.length() - 1);
                    if (! TextUtil.isJavaIdentifier(attributeName))
                        errorMessage = "attribute-name '" + token + "' is not a Java-identifier";
                    else if (TextUtil.isJavaKeyword(attributeName, true, false))
                        errorMessage = "invalid attribute-name '" + token + "' not allowed to be a Java-Keyword";
                    else {
                        readyForNextToken = true;
						state = CHECK_FOR_INITIALVALUE;
                        // A type and a name are enough for a valid result, so "int x" passes
                        // without an initial value.
                        typeAndNameSet = true;
                    }
                    break;
				case CHECK_FOR_INITIALVALUE:
                    // Text after the name that is neither an initial value nor the ending ';' is an
                    // extra identifier.
                    if (firstInitialValueToken && !token.trim().startsWith("=") && !token.trim().equals(";")) {
                        errorMessage = "to much identifiers in attribute-declaration: '" + token.trim() + "'";
                        break;
                    }
                    if (firstInitialValueToken) { // delete first spaces and the '='
                        while (token.startsWith(" ") || token.startsWith("="))
                            token = token.substring(1);
                    }
                    // Each value chunk loses one trailing ';', which ends the declaration rather
                    // than belonging to the value.
                    if (token.endsWith(";")) { // the semicolon doesn't belong to us
                        token = token.substring(0, token.length() - 1);
                    }

                    if (firstInitialValueToken) {
                        initialValue = token;
                    }
                    else {
                        // Only for a later chunk split at '=': the '=' is put back between
                        // chunks. The first chunk is the whole rest, so none follows it now.
                        initialValue += "=" + token;
                    }
                    readyForNextToken = true;
                    firstInitialValueToken = false;
                    // no state change
                    state = CHECK_FOR_INITIALVALUE;
                    break;
                case COMPLETE:
                    // Gathers the rest of the input, read with an empty delimiter set, into the
                    // error text.
                    String stringToCheck = token;
                    while (tokenizer.hasMoreTokens())
                        stringToCheck += tokenizer.nextToken("");
                    errorMessage = "to much identifiers in attribute-declaration: '" + stringToCheck + "'";
                    break;
            }
        }

        if (errorMessage != null) {
            setValid(false, errorMessage);
            return;
        }

        // Reached when the input ends before a name, as with "int" or with only modifiers such as
        // "private static".
        if (! typeAndNameSet) {
            setValid(false, "type and/or name weren't found in '" + trimmed + "'");
            return;
        }

        // final requires an initial value: "final int x;" is rejected here, while "final int x =
        // 1;" passes.
        if (isFinal && (initialValue == null || initialValue.length() == 0)) {
            setValid(false, "attribute was declared final but is not initialized");
            return;
        }

        // The result fields are written only on success, so after any failure the name, type and
        // initial value stay empty.
        this.name = attributeName;
        this.type = type;
        this.initialValue = initialValue;
        if (this.initialValue.length() > 0)
            UserMessage.log(this, UserMessage.INFO, "initialValue: '" + this.initialValue + "'");
		setValid(true, AttributeDeclaration.VALID_DECLARATION);
		isParsed = true;
    }

	/*
	 * non-static methods
	 */

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getInitialValue() {
        return initialValue;
    }

    /**
     * Builds a multi-line summary in which an empty name or type shows as <<empty>>; the initial
     * value is printed as it is, even when empty.
     */
    public String getStatus() {
        StringBuffer buff = new StringBuffer();
        buff.append("name: ");
        if (name.length() == 0) buff.append("<<empty>>");
        else buff.append(name);

        buff.append("\n\n");
        buff.append("modifiers: ");
        if (isPublic) buff.append("public ");
        if (isProtected) buff.append("protected ");
        if (isPackage) buff.append("package ");
        if (isPrivate) buff.append("private ");
        if (isStatic) buff.append("static ");
        if (isFinal) buff.append("final ");
        if (isTransient) buff.append("transient ");
        if (isVolatile) buff.append("volatile ");

        buff.append("\n" + "type: ");
        if (getType().length() == 0) buff.append("<<empty>>");
        else buff.append(getType());

        buff.append("\n" + "initial value: ");
        buff.append(getInitialValue());

        return buff.toString();
    }

    public void showStatus() {
        JOptionPane.showMessageDialog(null, getStatus());
    }

	public String getErrorMessage() { return attributeError; }

    /**
     * The codes are private 0, public 1, protected 2 and package 3; with no visibility modifier
     * the result is also 0, the same as private.
     */
    public int getVisibility() {
        if (isPrivate) return VisibilityHelper.PRIVATE;
        if (isPublic) return VisibilityHelper.PUBLIC;
        if (isProtected) return VisibilityHelper.PROTECTED;
        if (isPackage) return VisibilityHelper.PACKAGE;
        else return VisibilityHelper.PRIVATE;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public boolean isProtected() {
        return isProtected;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public boolean isStatic() {
        return isStatic;
    }

    public boolean isTransient() {
        return isTransient;
    }

    public boolean isVolatile() {
        return isVolatile;
    }

	/**
 	 * @return Returns true if declaration was empty or blank.
	 */
	public boolean isEmpty() {
        // Compares by reference, which works because both empty paths store the EMPTY_DECLARATION
        // constant itself; any other reason, including VALID_DECLARATION, gives false.
        if (attributeError == AttributeDeclaration.EMPTY_DECLARATION) return true;
        else return false;
	}

    /**
     * A visibility keyword is accepted only when no other visibility flag is set, so "public
     * private" fails while a repeated "public public" passes. On failure the reason is stored
     * through setValid and false is returned.
     */
    private boolean setModifier(String modifier) {
        if (modifier.equalsIgnoreCase("public")) {
            isPublic = (! isPrivate) && (! isProtected) && (! isPackage);
            if (! isPublic) {
                setValid(false, AttributeDeclaration.VISIBILITY_MIXED);
                return false;
            }
        }
        else if (modifier.equalsIgnoreCase("protected")) {
            isProtected = (! isPublic) && (! isPackage) && (! isPrivate);
            if (! isProtected) {
                setValid(false, AttributeDeclaration.VISIBILITY_MIXED);
                return false;
            }
        }
        else if (modifier.equalsIgnoreCase("package")) {
            isPackage = (! isPublic) && (! isProtected) && (! isPrivate);
            if (! isPackage) {
                setValid(false, AttributeDeclaration.VISIBILITY_MIXED);
                return false;
            }
        }
        else if (modifier.equalsIgnoreCase("private")) {
            isPrivate = (! isPublic) && (! isProtected) && (! isPackage);
            if (! isPrivate) {
                setValid(false, AttributeDeclaration.VISIBILITY_MIXED);
                return false;
            }
        }
        else if (modifier.equalsIgnoreCase("final")) {
            // final and volatile exclude each other in either order, so both "final volatile" and
            // "volatile final" fail.
            if (isVolatile) {
                setValid(false, AttributeDeclaration.FINAL_WITH_VOLATILE_PERMITTED);
                return false;
            }
            isFinal = true;
        }
        else if (modifier.equalsIgnoreCase("volatile")) {
            if (isFinal) {
                setValid(false, AttributeDeclaration.FINAL_WITH_VOLATILE_PERMITTED);
                return false;
            }
            isVolatile = true;
        }
        else if (modifier.equalsIgnoreCase("static"))
            isStatic = true;
        else if (modifier.equalsIgnoreCase("transient"))
            isTransient = true;
        else {
            setValid(false, "'" + modifier + "' is not a modifier: " + AttributeDeclaration.ILLEGAL_MODIFIER);
            return false;
        }
        return true;
    }

	/**
	 * When value is true the reason is ignored and VALID_DECLARATION is stored.
	 */
	private void setValid(boolean value, String reason) {
		this.valid = value;
		if (value) attributeError = AttributeDeclaration.VALID_DECLARATION;
		else attributeError = reason;
	}

    /**
     * @return true if declaration is not null and (part of) a valid Java-declaration
     */
    public boolean isValid() {
        return valid;
    }

	// *** static usage-methods ***

    /**
     * transforms an attribute into an attribute-signature suitable for user-dialogs
     */
    public static String userReadableSignature(UMLAttr attribute) {
        // Produces "name: TypeName", for example "count: int"; a null attribute gives null.
        if (attribute == null) return null;
        String signature = null;
        signature = attribute.getName() + ": ";
        signature = signature + attribute.getAttrType().getName();
        return signature;
    }

	public String toString() {
		// Returns the untrimmed text given to the constructor; original is never null after
		// construction.
		if (original != null) return original;
		else return super.toString();
	}
}
