/*
 * Minimal JPA entity identified only by a string id; the protected no-argument constructor is for
 * JPA.
 */
package org.evnerel.owb;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Entity persisted by {@link TestServices.Notes}.
 */
@Entity
public class Note {

	@Id
	private String id;

	protected Note() {
	}

	public Note(final String id) {
		this.id = id;
	}
}
