/*
 * Wraps the database encryption flag for transfer as a one-element list, which fromList rebuilds
 * from index 0. equals and hashCode depend on that flag alone, so two configs with the same flag
 * are interchangeable as map keys.
 */
package com.telvodor.tracelet

/** Security configuration. */
data class TlSecurityConfig(
    val encryptDatabase: Boolean
) {
  fun toList(): List<Any?> {
    return listOf(
        encryptDatabase,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TlSecurityConfig
    return TraceletApiPigeonUtils.deepEquals(this.encryptDatabase, that.encryptDatabase)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + TraceletApiPigeonUtils.deepHash(this.encryptDatabase)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): TlSecurityConfig {
      // Throws if the first element is missing, null or not a Boolean.
      val encryptDatabase = pigeonVar_list[0] as Boolean
      return TlSecurityConfig(encryptDatabase)
    }
  }
}
