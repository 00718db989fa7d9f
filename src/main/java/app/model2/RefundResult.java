package app.model2;

/**
 * Adds no fields. Only the base status and message are carried.
 */
public class RefundResult extends BaseModel {
}
