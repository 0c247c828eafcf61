/*
 * Builds an XFire SOAP client for the ZbossAuthIfcPortType interface and hands out typed proxies
 * for it. The constructor first calls create(), which builds a service model from the interface's
 * JSR-181 annotations and attaches two SOAP 1.1 bindings: one for XFire's local transport and one
 * for HTTP. It then registers one endpoint per binding in the endpoints map, keyed by port QName.
 * The getters look an endpoint up by QName and ask the shared proxy factory for a proxy on that
 * endpoint's binding and URL. create() must run before addEndpoint, which needs the service and
 * its bindings.
 */
package com.nl.bistore.bmmc.foura;

import java.net.MalformedURLException;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.codehaus.xfire.XFireFactory;
import org.codehaus.xfire.XFireRuntimeException;
import org.codehaus.xfire.aegis.AegisBindingProvider;
import org.codehaus.xfire.annotations.AnnotationServiceFactory;
import org.codehaus.xfire.annotations.jsr181.Jsr181WebAnnotations;
import org.codehaus.xfire.client.Client;
import org.codehaus.xfire.client.XFireProxyFactory;
import org.codehaus.xfire.jaxb2.JaxbTypeRegistry;
import org.codehaus.xfire.service.Endpoint;
import org.codehaus.xfire.service.Service;
import org.codehaus.xfire.transport.TransportManager;

public class ZbossAuthIfcClient {

    /**
     * Static, so every client instance shares it; each getEndpoint call still creates a new proxy.
     */
    private static XFireProxyFactory proxyFactory = new XFireProxyFactory();
    /**
     * Assigned only by create(), so it is null until the constructor has called that.
     */
    private Service service;
    /**
     * Raw map from port QName to Endpoint, filled only in the constructor with exactly two
     * entries.
     */
    private HashMap endpoints = new HashMap();

    public ZbossAuthIfcClient() {
        this.create();
        // The value read here becomes the HTTP port's URL in the addEndpoint call below.
        String endPoint = WebservicesProperties.getProperty("WEBSERVICES_PATH_FA","http://203.0.113.72/c-services/zboss");
        Object endpoint_lookup = endPoint;

        // Uses the local binding and an xfire.local URL, so calls on this port go through XFire's
        // in-process transport instead of the network.
        Endpoint ZbossAuthIfcPortTypeLocalEndpoint_ep = this.service.addEndpoint(new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPortTypeLocalEndpoint"), new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPortTypeLocalBinding"), "xfire.local://ZbossAuthIfc");
        endpoints.put(new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPortTypeLocalEndpoint"), ZbossAuthIfcPortTypeLocalEndpoint_ep);

        // Pairs the HTTP port with the SOAP-over-HTTP binding registered in create().
        Endpoint ZbossAuthIfcPort_ep = this.service.addEndpoint(new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPort"), new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcSoapBinding"), (String)endpoint_lookup);
        endpoints.put(new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPort"), ZbossAuthIfcPort_ep);
    }

    private void create() {
        TransportManager tm = XFireFactory.newInstance().getXFire().getTransportManager();
        HashMap props = new HashMap();

        // Lets the factory build the service from an annotated interface instead of an
        // implementation class.
        props.put("annotations.allow.interface",true);

        AnnotationServiceFactory asf = new AnnotationServiceFactory(new Jsr181WebAnnotations(), tm, new AegisBindingProvider(new JaxbTypeRegistry()));
        // Turns off automatic bindings, so only the two explicit SOAP 1.1 bindings below exist.
        asf.setBindingCreationEnabled(false);

        service = asf.create((Class)(com.nl.bistore.bmmc.foura.ZbossAuthIfcPortType.class), props);
        asf.createSoap11Binding(service, new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPortTypeLocalBinding"), "urn:xfire:transport:local");
        asf.createSoap11Binding(service, new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcSoapBinding"), "http://schemas.xmlsoap.org/soap/http");

    }
    /**
     * Fetches the HTTP proxy at the configured URL, calls getCitiesIfc and prints the returned XML
     * string.
     */
    public static void main(String[] args) {
        ZbossAuthIfcPortType zbossService = new ZbossAuthIfcClient().getZbossAuthIfcPort();
        String resultxml = zbossService.getCitiesIfc();
        System.out.println(resultxml);
    }

    /**
     * Only the two QNames registered in the constructor resolve; any other name throws
     * IllegalStateException.
     */
    public Object getEndpoint(QName name) {
        Endpoint endpoint = (Endpoint)this.endpoints.get(name);
        if(endpoint == null) {
            throw new IllegalStateException("No such endpoint!");
        }
        return this.getEndpoint(endpoint);
    }

    /**
     * The checked MalformedURLException is rethrown as the unchecked XFireRuntimeException.
     */
    public Object getEndpoint(Endpoint endpoint) {
        try {
            return proxyFactory.create(endpoint.getBinding(), endpoint.getUrl());
        } catch (MalformedURLException e) {
            throw new XFireRuntimeException("Invalid URL", e);
        }
    }

    public Collection getEndpoints() {
        return this.endpoints.values();
    }

    public ZbossAuthIfcPortType getZbossAuthIfcPort() {
        return (ZbossAuthIfcPortType)this.getEndpoint(new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPort"));
    }

    /**
     * The proxy first points at the endpoint's URL; setUrl then redirects only this proxy, leaving
     * the stored endpoint unchanged.
     */
    public ZbossAuthIfcPortType getZbossAuthIfcPort(String url) {
        ZbossAuthIfcPortType port = this.getZbossAuthIfcPort();
        Client.getInstance(port).setUrl(url);
        return port;
    }

    public ZbossAuthIfcPortType getZbossAuthIfcPortTypeLocalEndpoint() {
        return (ZbossAuthIfcPortType)this.getEndpoint(new QName("http://zboss.webservice.neusoft.com/", "ZbossAuthIfcPortTypeLocalEndpoint"));
    }

    public ZbossAuthIfcPortType getZbossAuthIfcPortTypeLocalEndpoint(String url) {
        ZbossAuthIfcPortType port = this.getZbossAuthIfcPortTypeLocalEndpoint();
        Client.getInstance(port).setUrl(url);
        return port;
    }
}
