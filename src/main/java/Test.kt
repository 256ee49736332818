/**
 * Prints how many names users holds.
 */
fun main(args: Array<String>) {
    println(users.size)
}

val users = arrayOf("Alisa", "Bob", "Cristian", "Diana", "Eva", "Fran", "George")



/**
 * Scans users from the start and returns the first matching index, or -1 if absent.
 */
fun getIndexOfElement(element: String): Int {
    repeat(users.size) {
        if (users[it] == element) {
            return it
        }
    }
    return -1
}
