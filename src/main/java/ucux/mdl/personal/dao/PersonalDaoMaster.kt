/*
 * Hands out a new PersonalDaoImpl on each call, so nothing is cached.
 */
package ucux.mdl.personal.dao

object PersonalDaoMaster {
    fun getPersonalDao(): PersonalDao {
        return PersonalDaoImpl()
    }

}
