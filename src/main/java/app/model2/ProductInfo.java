package app.model2;

import java.util.List;

/**
 * Product model. The price is a String, so any arithmetic needs an explicit parse.
 */
public class ProductInfo extends BaseModel {

    public String productId;
    public String productName;
    public String price;
    public String description;
    /**
     * The tags list is stored by reference and may be null.
     */
    public List<String> tags;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
