package app.model2;

/**
 * Adds no fields. Only the base status and title are carried.
 */
public class PayResultInfo extends BaseModel {
}
