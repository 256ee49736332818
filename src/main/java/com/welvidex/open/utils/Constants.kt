/*
 * Gathers shared fixed values in one companion object: string keys and identifiers, negative
 * sentinel numbers, theme numbers, and enums that pair each option with a short string code. None
 * of it holds state. Callers compare against these values, so changing one changes what that code
 * matches.
 */
package com.welvidex.open.utils

class Constants{
    companion object {
        const val baseUrl: String = "https://app.openmanagerapp.com/"

        const val CURRENT_APP_VERSION: String = "latest_app_version"
        /**
         * The two negative sentinels hold different values, so code must test each against its own
         * constant rather than for any negative number.
         */
        const val UNLIMITED_TICKET = -5
        const val SUB_USER = "api_sub_user"
        const val MASTER_USER = "current_api_user"
        const val NEVER_EXPIRES = -3
        /**
         * The Unicode infinity sign.
         */
        const val UNLIMITED_SYMBOL = "\u221E"
        const val APP_LOCALE = "app locale"
        const val CURRENT_BUSINESS_LOCALE = "CURRENT_BUSINESS_LOCALE"

        // Color Theme
        const val COLOR_THEME_LIGHT = 0
        const val COLOR_THEME_DARK = 1
        const val COLOR_THEME_ACCENT = 2
        const val COLOR_THEME_BLUE = 3
        /**
         * Theme numbers are not contiguous: WHITE is 31, so code must not assume the values run
         * from 0 to 3 or form a range.
         */
        const val COLOR_THEME_WHITE = 31

        enum class TeamMemberRole(val code:String){
            Teacher("t"),
            Admin("a")
        }

        /**
         * Codes are compared as whole strings: Card is "cc" and Cash is "c", so a prefix match
         * would confuse them.
         */
        enum class PaymentType(val code:String){
            NotDefined("n"),
            Card("cc"),
            Free("f"),
            Invoice("i"),
            Bank("b"),
            Cash("c")
        }

        enum class TimeFormat(val code:String){
            EU("eu"),
            US("us")
        }

        enum class IncomeCategory(val code:String){
            Food("food"),
            Drinks("drinks"),
            Clothes("clothes"),
            Service("service"),
            Equip("equip"),
            Books("books"),
            Gifts("gifts"),
            Rent("rent"),
            Other("other")
        }

        const val SUBSCRIPTION_FREE = "open_subs_free"
        const val SUBSCRIPTION_MONTHLY = "open_subs_month"
        const val SUBSCRIPTION_THREE_MONTH = "open_subs_three_month"
        const val SUBSCRIPTION_YEARLY = "open_subs_year"

        const val SHOW_BOOKINGS = "must_show_bookings"

        const val PROFILE_YOGA = "yoga"
        const val PROFILE_PILATES = "pilates"
        const val PROFILE_MA = "ma"
        const val PROFILE_DANCE = "dance"
        const val PROFILE_GYM = "gym"

        const val USER_TIME_FORMAT = "user_time_format"
        const val LAST_PASS_USED = "last_pass_used"
        const val LAST_EMAIL_USED = "last_email_used"

        // API constants
        const val API_USER_NOT_FOUND = "no_user_with_this_email"
        const val API_STUDENT_EXISTS = "student_already_exist"
        /**
         * Unlike the other API keys, this value is HTTP status text rather than a snake_case key,
         * so it only matches error text in that exact form.
         */
        const val API_ACCOUNT_EXISTS = "HTTP 422 Unprocessable Entity"
        const val API_USER_ALREADY_MEMBER = "user_already_member"
        const val PAYMENT_ERROR = "payment_error"
    }
}
