package com.welvidex.open.repository.network.invoice

import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths starting with "/" resolve from the host root and drop any path in the base URL. The
 * create_invoice path has no leading slash, so it resolves relative to the base URL. getInvoiceId
 * sends a POST despite its name.
 */
interface InvoiceApi {

    /**
     * Crea una nueva factura
     */
    @POST("/invoices_api/create_custom.json")
    fun postInvoice(@Body invoice: NewInvoicePostBody): Completable

    /**
     * Elimina una factura.
     */
    @DELETE("/invoices_api/{id}.json")
    fun deleteInvoice(@Path("id") id: Int): Completable

    /**
     * Lista de facturas
     */
    @GET("/invoices_api/period_overview.json")
    fun getInvoices(
            @Query("with_chars") search: String,
            @Query("start") start: String,
            @Query("end") end: String,
            @Query("payment_types") pt: String,
            @Query("types") types: String
    ): Observable<List<InvoiceOpen>>

    /**
     * Devuelve el invoice_id del ticket de un alumno.
     */
    @POST("students/{student_id}/tickets/create_invoice.json")
    fun getInvoiceId(
            @Path("student_id") studentId: Int,
            @Query("ticket_id") ticketId: Int
    ): Observable<InvoiceIdResponse>

    /**
     * Solicita el envío de los PDF de las facturas del periodo, con los mismos filtros que el listado de facturas.
     */
    @GET("/invoices/send_pdfs.json")
    fun zipPdf(
            @Query("user_id") userId: Int,
            @Query("start") start: String,
            @Query("end") end: String,
            @Query("payment_types") pt: String,
            @Query("types") types: String
    ): Completable

    /**
     * Sends the partner as the JSON body and returns the partner from the response.
     */
    @POST("/partners.json")
    fun savePartner(@Body partner: Partner): Observable<Partner>
}
