/*
 * Unchecked wrapper that carries a caught cause without declared throws.
 */
package com.teldavo.shape;

public class ShapeException extends RuntimeException
{

	private static final long	serialVersionUID	= 1L;

	public ShapeException(final Throwable pThrowable)
	{
		super(pThrowable);
	}
}
