package cn.com.quameren.sae.annotation;

/**
 * The Enum Logical.
 */
public enum Logical {

	/** The AND. */
	AND, 
 /** The OR. */
 OR;
}
