/*
 * Shows one class's details in a full-screen overlay and turns taps on its buttons into calls on a
 * BookingViewDelegate. show must run first, because it stores the class, business, delegate and
 * student tickets in fields that isBooked, isOnWaitingList, classIsOver and getBookingButtonText
 * read later. Once the delegate has acted, outside code answers through showMessage,
 * showTicketOptions, showLoader or closeFeedbackView, and each of these changes which buttons,
 * loader and detail text are on screen. Teacher photos and the reward icon are loaded with Glide,
 * and the business logo and a default avatar stand in when a photo is missing.
 */
package com.welvidex.open.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.welvidex.open.App
import com.welvidex.open.R
import com.welvidex.open.extensions.getBusinessAvatar
import com.welvidex.open.extensions.copyToClipboard
import com.welvidex.open.extensions.makeToast
import com.welvidex.open.extensions.toDatabaseDate
import com.welvidex.open.extensions.getClassDateStringPair
import com.welvidex.open.extensions.orMinusOne
import com.welvidex.open.extensions.isNotNull
import com.welvidex.open.extensions.gone
import com.welvidex.open.extensions.visible
import com.welvidex.open.extensions.setGone
import com.welvidex.open.extensions.isVisible
import com.welvidex.open.extensions.jumpUp
import com.welvidex.open.repository.network.Reward
import com.welvidex.open.repository.network.business.Business
import com.welvidex.open.repository.resources.ClassOpen
import com.welvidex.open.repository.resources.ClassTypeOpen
import com.welvidex.open.repository.resources.TicketOpen
import com.welvidex.open.utils.GlideApp
import com.wang.avi.AVLoadingIndicatorView
import java.util.Date
import java.util.Locale

class BookingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    // The layout has to be inflated before the views below are looked up
    init {
        inflate(context, R.layout.booking_view, this)
    }

    private val backButton: View = this.findViewById(R.id.booking_view_back_btn)
    val actionButton: View = this.findViewById(R.id.booking_view_action_btn)
    private val actionButtonTitleLabel: TextView = this.findViewById(R.id.booking_view_action_btn_title)
    private val bookAllButton: View = this.findViewById(R.id.booking_view_book_all_btn)
    private val bookAllButtonTitleLabel: TextView = this.findViewById(R.id.booking_view_book_all_btn_title)
    private val nameLabel: TextView = this.findViewById(R.id.booking_view_class_name)
    private val timeLabel: TextView = this.findViewById(R.id.booking_view_time)
    private val dateLabel: TextView = this.findViewById(R.id.booking_view_date)
    private val roomLabel: TextView = this.findViewById(R.id.booking_view_room)
    private val teacherLabel: TextView = this.findViewById(R.id.booking_view_teacher_name)
    private val teacherPhotoContainer: View = this.findViewById(R.id.booking_view_teacher_photo_container)
    private val teacherPhoto: ImageView = this.findViewById(R.id.booking_view_teacher_photo)
    private val teacher2Label: TextView = this.findViewById(R.id.booking_view_teacher_2_name)
    private val teacher2PhotoContainer: View =
        this.findViewById(R.id.booking_view_teacher_photo_2_container)
    private val teacher2Photo: ImageView = this.findViewById(R.id.booking_view_teacher_photo_2)
    private val teacher2Container: View =
        this.findViewById(R.id.second_teacher_container)
    private val detailLabel: TextView = this.findViewById(R.id.booking_view_details)
    /**
     * Captured right after inflation, so it holds the layout's own color list; show restores it to
     * undo the orange color that showMessage may apply.
     */
    private val detailTextColors = detailLabel.textColors
    private val typeIcon: ImageView = this.findViewById(R.id.booking_view_type_icon)
    private val loader: AVLoadingIndicatorView = this.findViewById(R.id.booking_view_loader)
    private val ticketOptionsView: View =
        this.findViewById(R.id.booking_view_ticket_options_container)
    private val ticketOptionOne: View = this.findViewById(R.id.booking_view_ticket_options_one)
    private val ticketOptionTwo: View = this.findViewById(R.id.booking_view_ticket_options_two)
    private val ticketOptionThree: View = this.findViewById(R.id.booking_view_ticket_options_three)
    private val ticketOptionOneText: TextView =
        this.findViewById(R.id.booking_view_ticket_options_one_text)
    private val ticketOptionTwoText: TextView =
        this.findViewById(R.id.booking_view_ticket_options_two_text)
    private val ticketOptionThreeText: TextView =
        this.findViewById(R.id.booking_view_ticket_options_three_text)
    private val rewardContainer: View = this.findViewById(R.id.booking_view_reward_container)
    private val rewardIcon: ImageView = this.findViewById(R.id.booking_view_reward_icon)
    private val rewardLabel: View = this.findViewById(R.id.booking_view_reward_label)
    private val studentCountText: TextView =
        this.findViewById(R.id.booking_view_student_count_text)

    /**
     * business and yclass are lateinit, so reading them before show has run throws;
     * showTicketOptions also replaces business.
     */
    lateinit var business: Business
    lateinit var yclass: ClassOpen
    /**
     * Drives the action button: one ticket books directly, and more than one opens the ticket
     * chooser.
     */
    var studentTickets: List<TicketOpen> = listOf()

    lateinit var delegate: BookingViewDelegate
    /**
     * Looked up lazily on first use, in showFeedbackView or closeFeedbackView.
     */
    private val feedbackView: FeedbackView by lazy { findViewById<FeedbackView>(R.id.booking_view_feedback_view) }

    fun show(
        yclass: ClassOpen,
        delegate: BookingViewDelegate,
        business: Business,
        classType: ClassTypeOpen?,
        reward: Reward?,
        studentTickets: List<TicketOpen>
    ) {
        this.delegate = delegate
        this.business = business
        this.yclass = yclass
        this.studentTickets = studentTickets

        // capacity falls back to -1 when missing, so only a positive capacity is printed; for
        // example, 5 students and capacity 12 give "5/12", while a missing capacity gives just
        // "5".
        if (business.showSignups) {
            val capacity = yclass.capacity.orMinusOne()
            studentCountText.text = if (capacity > 0) {
                context.getString(R.string.registered, "${yclass.students ?: "0"}/$capacity")
            } else {
                context.getString(R.string.registered, yclass.students ?: "0")
            }
        } else {
            studentCountText.gone()
        }

        // Closing is left to the delegate; this view does not hide itself.
        backButton.setOnClickListener {
            delegate.onBookingViewClosed()
        }

        nameLabel.text = yclass.name

        // A missing or unparsed date falls back to the current moment. The "today" check compares
        // against that literal, and the localized word is then put before the date text.
        val date = yclass.date?.toDatabaseDate() ?: Date()
        val dateTextPair = date.getClassDateStringPair()
        dateLabel.text = if (dateTextPair.first == "today") {
            context.getString(R.string.today) + " | " + dateTextPair.second
        } else {
            dateTextPair.second
        }

        // The free-class suffix is appended to whatever room text is set here, so a class with no
        // room shows " | " followed by the free-class string.
        roomLabel.text = yclass.room ?: ""

        if (yclass.isFree == true) {
            roomLabel.text = roomLabel.text.toString() + " | " +
                    context.getString(R.string.free_class)
        }

        // Built with string templates, so start and end appear exactly as stored on the class.
        timeLabel.text = "${yclass.start} - ${yclass.end}"

        // With no teachers, the second-teacher row is hidden here too, and the check further below
        // hides it again.
        if (yclass.teachers.isNullOrEmpty()) {
            teacher2Container.gone()
            teacherPhotoContainer.gone()
            teacherLabel.gone()
        } else {
            teacherLabel.visible()
            teacherLabel.text = yclass.teachers?.first()?.name ?: ""

            this.teacherPhotoContainer.visible()
            // An empty first-teacher photo falls back to the business logo. The avatar drawable
            // shows while loading and again if loading fails, and the image is circle-cropped.
            if (yclass.teachers?.first()?.photo.isNullOrEmpty()) {
                GlideApp.with(context)
                    .load(business.logo)
                    .centerCrop()
                    .placeholder(R.drawable.gym_avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.gym_avatar)
                    .into(this.teacherPhoto)
            } else {
                GlideApp.with(context)
                    .load(yclass.teachers?.first()?.photo)
                    .centerCrop()
                    .placeholder(R.drawable.gym_avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.gym_avatar)
                    .into(this.teacherPhoto)
            }

            if (reward != null) {
                setupReward(reward)
            } else {
                this.rewardContainer.gone()
            }
        }

        // The second teacher is read only when the list has at least two entries. A null or
        // one-element list gives null, and teacher2Container is then hidden.
        val secondTeacher = (yclass.teachers?.size ?: 0).takeIf { it > 1 }?.let { yclass.teachers?.get(1) }

        if (secondTeacher.isNotNull()) {
            teacher2Container.visible()
            teacher2Label.text = secondTeacher?.name ?: ""
            if (secondTeacher?.photo.isNullOrEmpty()) {
                GlideApp.with(context)
                    .load(business.logo)
                    .centerCrop()
                    .placeholder(R.drawable.gym_avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.gym_avatar)
                    .into(this.teacher2Photo)
            } else {
                GlideApp.with(context)
                    .load(secondTeacher?.photo)
                    .centerCrop()
                    .placeholder(R.drawable.gym_avatar)
                    .apply(RequestOptions.circleCropTransform())
                    .error(R.drawable.gym_avatar)
                    .into(this.teacher2Photo)
            }
        } else teacher2Container.gone()

        // Lists the class type's special ticket names separated by commas; with none, or no class
        // type, the generic all-ticket-types string is used.
        val specialTicketsExist = classType?.specialTickets.isNullOrEmpty().not()
        val ticketTypesText = if (specialTicketsExist) {
            classType?.specialTickets?.map { it.getName() }?.joinToString(", ") ?: ""
        } else {
            context.getString(R.string.all_ticket_types)
        }
        val ticketOptions = context.getString(R.string.valid_tickets) + ": " + ticketTypesText

        // Every teacher's name is listed only when there are two or more, and the list is followed
        // by a blank line.
        var teachersText = ""
        if ((yclass.teachers?.size ?: 0) > 1) {
            teachersText += context.getString(R.string.all_teachers) + ": "
            teachersText += (yclass.teachers?.map { it.name }?.joinToString(", ") ?: "") + " \n\n"
        }

        // The details are laid out in this order: all teachers, the online link (only when
        // booked), room, address, valid tickets, then description. Blank room or address lines are
        // left out entirely.
        this.detailLabel.text = teachersText +
                makeLinkText() +
                (if (yclass.room.isNullOrBlank()) "" else "${yclass.room}\n") +
                (if (yclass.address.isNullOrBlank()) "" else "${yclass.address}\n\n") +
                ticketOptions + '\n' +
                (yclass.description ?: "")
        // The bold and orange styling of an earlier message is undone.
        detailLabel.setTypeface(null, Typeface.NORMAL)
        detailLabel.setTextColor(detailTextColors)

        this.bookAllButtonTitleLabel.text =
            context.getString(R.string.book_all, yclass.name)

        detailLabel.setOnClickListener {
            // Copying works only for a booked online class with a non-blank link, the same
            // condition under which makeLinkText puts the link into the details.
            if (isBooked() && yclass.isOnlineClass == true) {
                if (yclass.link.isNullOrBlank().not()) {
                    val linkText = yclass.link ?: ""
                    linkText.copyToClipboard(context)
                    context.getString(R.string.linkCopied).makeToast(this.context)
                }
            }
        }

        // The icon depends on the business type; the same view is hidden while ticket options are
        // shown.
        this.typeIcon.setImageDrawable(getBusinessAvatar(business.type, context))

        // showLoader hides both buttons before the request, so a second tap cannot send it again.
        this.bookAllButton.setOnClickListener {
            showLoader()
            delegate.bookAllBookings(yclass.id.orMinusOne())
        }

        // The label and the click handler test the same conditions in the same order, so the text
        // always names the action a tap performs.
        this.actionButtonTitleLabel.text = getBookingButtonText()
        // Branches are tried in order: feedback for a booked past class, unbook, join or leave the
        // waiting list when overbooked, book directly with one ticket or a free class, choose
        // among several tickets, load class details when stripeIdPresent and ticket types exist,
        // otherwise book. For example, an unbooked, not overbooked class with three student
        // tickets opens the ticket chooser.
        this.actionButton.setOnClickListener {
            if (isBooked() && classIsOver()) {
                showFeedbackView()
            } else {
                // The loader is shown even on the ticket-chooser branch, where showTicketOptions
                // hides it again.
                this.showLoader()
                if (isBooked()) {
                    delegate.unbookBooking(yclass.id.orMinusOne())
                } else if (yclass.isOverbooked(business.allowOverbooking == true) && isOnWaitingList().not()) {
                    delegate.joinBookingWaitingList(yclass.id.orMinusOne())
                } else if (yclass.isOverbooked(business.allowOverbooking == true) && isOnWaitingList()) {
                    delegate.leaveBookingWaitingList(yclass.id.orMinusOne())
                } else if (studentTickets.size == 1 || yclass.isFree == true) {
                    delegate.bookBooking(yclass.id.orMinusOne())
                } else if (studentTickets.size > 1) {
                    showTicketOptions(business, context.getString(R.string.choose_book_option), studentTickets)
                } else if (business.stripeIdPresent && business.ticketTypes?.size.orMinusOne() > 0) {
                    delegate.loadClassDetails(yclass)
                } else {
                    delegate.bookBooking(yclass.id.orMinusOne())
                }
            }
        }

        // Layout params are only touched when the view already has them, which makes the overlay
        // fill its parent.
        typeIcon.jumpUp()
        this.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Book-all is hidden when any condition holds; a null showAllBook does not hide it,
        // because only an explicit false does.
        bookAllButton.setGone(
            classIsOver() || business.showAllBook == false || isBooked() || isOnWaitingList()
                    || yclass.isOverbooked(business.allowOverbooking == true)
        )
        // For a past class, the action button stays only when booked, because then it leads to
        // feedback.
        actionButton.setGone(classIsOver() && isBooked().not())

        this.visible()
    }

    /**
     * The link shows only to booked students of an online class, which keeps it out of the details
     * for anyone else.
     */
    private fun makeLinkText(): String {
        if (isBooked() && yclass.isOnlineClass == true) {
            if (yclass.link.isNullOrBlank()) return ""
            return "${yclass.link}\n\n"
        } else {
            return ""
        }
    }

    /**
     * Builds a drawable name from the reward icon by adding the "r_" prefix and turning hyphens
     * into underscores, so "gold-star" becomes "r_gold_star". getIdentifier returns 0 when no such
     * drawable exists.
     */
    private fun setupReward(reward: Reward) {
        this.rewardContainer.visible()
        val resources = context.resources
        val rewardIconName = "r_${reward.icon}".replace("-", "_")
        val rewardResource = resources.getIdentifier(rewardIconName, "drawable", App.context?.packageName)

        GlideApp.with(context)
            .load(rewardResource)
            .centerCrop()
            .apply(RequestOptions.circleCropTransform())
            .into(rewardIcon)

        // Each tap flips the label between shown and gone.
        this.rewardContainer.setOnClickListener {
            rewardLabel.setGone(rewardLabel.isVisible())
        }
    }

    private fun showFeedbackView() {
        // A missing class id reaches the feedback view as -1.
        this.feedbackView.show(yclass.id.orMinusOne(), delegate, business)
    }

    /**
     * Offers up to three tickets as buttons. studentTickets is used when given, otherwise
     * business.availableTickets. Each button's text is the ticket id and name, and a tap books
     * with that ticket's id, or -1 if the id is missing.
     */
    fun showTicketOptions(business: Business, message: String?, studentTickets: List<TicketOpen>?) {
        this.business = business

        this.ticketOptionsView.visible()
        this.typeIcon.gone()

        val tickets = studentTickets ?: business.availableTickets

        // Buttons
        val firstTicket = tickets?.first()
        val secondTicket = tickets?.get(1)

        ticketOptionOne.visible()
        ticketOptionTwo.visible()
        // The third button shows only when there are more than two tickets; otherwise it is
        // hidden.
        val thirdTicket = if ((tickets?.size ?: 0) > 2) {
            tickets?.get(2)
        } else {
            null
        }

        val ticketOptionOneTitle = "${firstTicket?.id} ${firstTicket?.name}"
        val ticketOptionTwoTitle = "${secondTicket?.id} ${secondTicket?.name}"

        ticketOptionOneText.text = ticketOptionOneTitle
        ticketOptionTwoText.text = ticketOptionTwoTitle
        if (thirdTicket == null) {
            ticketOptionThree.gone()
        } else {
            val ticketOptionThreeTitle = "${thirdTicket.id} ${thirdTicket.name}"
            ticketOptionThree.visible()
            ticketOptionThreeText.text = ticketOptionThreeTitle
        }

        this.ticketOptionOne.setOnClickListener {
            bookWithTicket(tickets?.first()?.id.orMinusOne())
        }
        this.ticketOptionTwo.setOnClickListener {
            bookWithTicket(tickets?.get(1)?.id.orMinusOne())
        }
        this.ticketOptionThree.setOnClickListener {
            bookWithTicket(tickets?.get(2)?.id.orMinusOne())
        }

        // The message is set in bold, and the action and book-all buttons are hidden, so picking a
        // ticket or going back are the only ways on.
        detailLabel.text = message
        detailLabel.setTypeface(null, Typeface.BOLD)
        actionButtonTitleLabel.text = context.getString(R.string.ok)
        this.actionButton.gone()
        this.bookAllButton.gone()
        this.loader.gone()
    }

    private fun classIsOver(): Boolean {
        // The class counts as over once classTime() lies before the current moment.
        return yclass.classTime() < Date()
    }

    /**
     * Hides the choices and shows the loader. If the class id is null, no request goes to the
     * delegate.
     */
    private fun bookWithTicket(ticketId: Int) {
        this.ticketOptionsView.gone()
        this.loader.visible()
        yclass.id?.let {
            this.delegate.bookWithTicket(it, ticketId)
        }
    }

    /**
     * Replaces the action button's listener with one that closes the view, so show must run again
     * to restore the booking actions.
     */
    fun showMessage(message: String) {
        this.ticketOptionsView.gone()

        this.detailLabel.text = message
        this.actionButtonTitleLabel.text = context.getString(R.string.ok)
        this.actionButton.setOnClickListener {
            delegate.onBookingViewClosed()
        }
        this.actionButton.visible()
        this.bookAllButton.gone()
        this.loader.gone()

        // Lowercasing with Locale.ROOT keeps the matching independent of the device locale. The
        // phrases, in several languages, refer to registering without an active ticket or without
        // payment.
        val lowercaseMessage = message.lowercase(Locale.ROOT)
        if (lowercaseMessage.contains("without an active ticket") ||
            lowercaseMessage.contains("deg uten aktiv billett") ||
            lowercaseMessage.contains("sin un ticket activo") ||
            lowercaseMessage.contains("без действительного абонемента невозможна") ||
            lowercaseMessage.contains("without payment") ||
            lowercaseMessage.contains("inscrito a la clase sin pago") ||
            lowercaseMessage.contains("зарегестрированы на занятие без оплаты") ||
            lowercaseMessage.contains("registrert på timen uten gyldig betaling") ||
            lowercaseMessage.contains("classe sense pago") ||
            lowercaseMessage.contains("no permet registres sense un bitllet actiu")
        ) {
            // On a match, the message turns orange and the book-all button is reused to send the
            // user to ticket purchase instead of booking all.
            detailLabel.setTextColor(ContextCompat.getColor(this.context, R.color.niceOrange))
            this.bookAllButton.visible()
            this.bookAllButtonTitleLabel.text = context.getString(R.string.purchase_ticket)

            this.bookAllButton.setOnClickListener {
                delegate.navigateToTickets()
            }
        }
    }

    /**
     * Both buttons are always hidden; the loader is hidden only for an explicit false, so null
     * counts as showing it.
     */
    fun showLoader(show: Boolean? = true) {
        bookAllButton.gone()
        actionButton.gone()
        loader.setGone(show == false)
    }

    /**
     * These conditions must stay in step with the action button's click handler in show, so the
     * label matches what a tap does.
     */
    private fun getBookingButtonText(): String {
        // Feedback
        if (isBooked() && classIsOver()) {
            return context.getString(R.string.feedback_leave)
        }

        // Cancel booking
        if (isBooked()) return context.getString(R.string.unbook_class)

        // Join waiting list
        if (yclass.isOverbooked(business.allowOverbooking == true) && isOnWaitingList()
                .not()
        ) {
            return context.getString(R.string.to_waiting_list)
        }

        // Leave waiting list
        if (yclass.isOverbooked(business.allowOverbooking == true) && isOnWaitingList()) {
            return context.getString(R.string.leave_waiting_list)
        }

        return context.getString(R.string.book_class)
    }

    /**
     * Booked means the business's client id appears among the class's booking student ids.
     */
    private fun isBooked(): Boolean {
        return yclass.studentsBookingsId().contains(business.clientId)
    }

    /**
     * Same check as isBooked, but against the waiting-list student ids.
     */
    private fun isOnWaitingList(): Boolean {
        return yclass.studentWaitingIds().contains(business.clientId)
    }

    /**
     * Creates the lazily found feedback view if it has not been used yet, then switches it to its
     * success state.
     */
    fun closeFeedbackView() {
        this.feedbackView.setSuccessState()
    }
}
