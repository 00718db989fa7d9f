/*
 * Holds one RequestBuilder, one ResponseParser and one MessageBuilder in a lazily created
 * singleton, so every caller of the static getters shares the same three objects. The first call
 * to any getter or to init() creates the instance; init() does nothing else, so calling it only
 * moves that creation earlier.
 */
package app.message;

public class ProtocolHolder {

    private static ProtocolHolder instance = null;
    private RequestBuilder requestBuilder = null;
    private ResponseParser responseParser = null;
    private MessageBuilder messageBuilder = null;

    private ProtocolHolder()
    {
        requestBuilder = new RequestBuilder();
        responseParser = new ResponseParser();
        messageBuilder = new MessageBuilder();

    }

    public static RequestBuilder getRequestBuilder()
    {
        return getInstance().getRequestBuilderInstance();
    }

    public static ResponseParser getResponseParser()
    {
        return getInstance().getResponseParserInstance();
    }

    public static MessageBuilder getMessageBuilder(){
        return getInstance().getMessageBuilderInstance();
    }

    public static void init()
    {
        getInstance();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance; later calls just
     * return it.
     */
    private static synchronized ProtocolHolder getInstance()
    {
        if (instance == null)
        {
            instance = new ProtocolHolder();
        }
        return instance;
    }

    private RequestBuilder getRequestBuilderInstance()
    {
        return requestBuilder;
    }

    private ResponseParser getResponseParserInstance()
    {
        return responseParser;
    }

    private MessageBuilder getMessageBuilderInstance(){
        return messageBuilder;
    }
}
