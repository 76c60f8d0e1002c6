// Part of the stand-in for the RideHub dispatch server (see StandInServer): its in-memory state.
package com.ridehub.standin;

import com.creditcard.validation.core.CardType;
import com.creditcard.validation.core.CardValidator;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in's in-memory world: one company, its services, vehicle types and cars, accounts, users, tokens,
 * cards, promo codes, blackouts, known places and rides, plus the dispatcher that moves booked rides along.
 * Every public operation is synchronized on the instance; business errors are thrown as {@link Fail}.
 */
final class State {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final double CENTER_LAT = 40.7597, CENTER_LNG = -73.9737, AREA_MILES = 25;
    static final String COMPANY_ID = "12", COMPANY_NAME = "Demo Car Service", COMPANY_PHONE = "2125550199";

    /** A business error: the message goes into Result.Message, the status is the HTTP status to answer with. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(String message) {
            this(message, 200);
        }

        Fail(String message, int status) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    /** Told about status changes and car moves (the WebSocket side). */
    interface Listener {
        void statusChanged(Ride ride);

        void carMoved(Ride ride);
    }

    enum Status {
        RESERVED("Reserved"), NEW("New"), CARASSIGN("CarAssign"), ENROUTE("EnRoute"), ONLOCATION("OnLocation"),
        LOADED("Loaded"), DROPPEDOFF("DroppedOff"), CANCELLED("Cancelled");

        final String display;

        Status(String display) {
            this.display = display;
        }

        boolean active() {
            return compareTo(NEW) >= 0 && compareTo(LOADED) <= 0;
        }
    }

    static final class VehicleType {
        final String id, serviceId, type, description;
        final int maxPassenger, maxLuggage, vehicleClass, rideLater;
        final double base, perMile, perMinute, serviceFee, minimum;

        VehicleType(String id, String serviceId, String type, String description, int maxPassenger, int maxLuggage,
                int vehicleClass, int rideLater, double base, double perMile, double perMinute, double serviceFee, double minimum) {
            this.id = id; this.serviceId = serviceId; this.type = type; this.description = description;
            this.maxPassenger = maxPassenger; this.maxLuggage = maxLuggage; this.vehicleClass = vehicleClass;
            this.rideLater = rideLater; this.base = base; this.perMile = perMile; this.perMinute = perMinute;
            this.serviceFee = serviceFee; this.minimum = minimum;
        }
    }

    static final class Account {
        final String id, name, registrationCode;
        final int[] paymentTypes;
        final JSONArray udfs;

        Account(String id, String name, String registrationCode, int[] paymentTypes, JSONArray udfs) {
            this.id = id; this.name = name; this.registrationCode = registrationCode;
            this.paymentTypes = paymentTypes; this.udfs = udfs;
        }
    }

    static final class User {
        final String id, customerId;
        String email, password, first, last, phone;
        final List<String> accountIds = new ArrayList<>();
        final Map<String, String> udfValues = new HashMap<>();

        User(String id, String customerId) {
            this.id = id;
            this.customerId = customerId;
        }
    }

    static final class Token {
        final String token, userId, accountId, state;
        long expires;

        Token(String token, String userId, String accountId, String state, long expires) {
            this.token = token; this.userId = userId; this.accountId = accountId; this.state = state; this.expires = expires;
        }
    }

    static final class Card {
        final String id, userId, holder, type, last4;
        String exp, zip;

        Card(String id, String userId, String holder, String type, String last4, String exp, String zip) {
            this.id = id; this.userId = userId; this.holder = holder; this.type = type; this.last4 = last4;
            this.exp = exp; this.zip = zip;
        }
    }

    static final class Car {
        final String id, number, plate, make, model, year, color, vehicleTypeId, driverId, driverFirst, driverLast;
        double lat, lng, bearing;
        String rideConf;

        Car(String id, String number, String plate, String make, String model, String year, String color,
                String vehicleTypeId, String driverId, String driverFirst, String driverLast, double lat, double lng) {
            this.id = id; this.number = number; this.plate = plate; this.make = make; this.model = model;
            this.year = year; this.color = color; this.vehicleTypeId = vehicleTypeId; this.driverId = driverId;
            this.driverFirst = driverFirst; this.driverLast = driverLast; this.lat = lat; this.lng = lng;
            this.bearing = Integer.parseInt(id) % 2 * 180 + 29; // parked along an avenue, uptown or downtown
        }
    }

    static final class Stop {
        final String address, city, state, zip;
        final double lat, lng;

        Stop(String address, String city, String state, String zip, double lat, double lng) {
            this.address = address; this.city = city; this.state = state; this.zip = zip; this.lat = lat; this.lng = lng;
        }
    }

    static final class Promo {
        final String id, code, description;
        final double percent, amount;
        final int usesPerUser;

        Promo(String id, String code, String description, double percent, double amount, int usesPerUser) {
            this.id = id; this.code = code; this.description = description; this.percent = percent;
            this.amount = amount; this.usesPerUser = usesPerUser;
        }
    }

    static final class Ride {
        String conf, userId, accountId, serviceId, vehicleTypeId, ccid, promoId, comment = "";
        String airline = "", flightNumber = "", flightTime = "", terminal = "";
        int passengers = 1, packages, paymentTypeId = 2;
        LocalDateTime pickupTime;
        Stop pickup, dropoff;
        List<String> preferredCars = new ArrayList<>();
        JSONObject udfs = new JSONObject();
        Status status;
        long statusSince, lastPush;
        boolean pushPending;
        Car car;
        double legLat, legLng;
        JSONArray pricing = new JSONArray();
        double total, miles, minutes;
        int rating;
        String ratingComment = "";
    }

    final List<Geo.Place> places = new ArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, VehicleType> vehicleTypes = new LinkedHashMap<>();
    final Map<String, String> services = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final List<Car> cars = new ArrayList<>();
    final Map<String, Promo> promos = new LinkedHashMap<>();
    final Map<String, Ride> rides = new LinkedHashMap<>();
    final List<String[]> airlines = new ArrayList<>();
    final JSONArray blackouts = new JSONArray();
    final JSONArray outbox = new JSONArray();
    final long stepMillis, tokenTtlMillis;
    final double mph;
    private final SecureRandom random = new SecureRandom();
    private int nextUser = 1001, nextCard = 3001, nextConf = 100231;
    Listener listener;

    State(long stepMillis, long tokenTtlMillis, double mph) {
        this.stepMillis = stepMillis;
        this.tokenTtlMillis = tokenTtlMillis;
        this.mph = mph;
        seed();
    }

    // ---------------------------------------------------------------- seed data

    private void seed() {
        try {
            services.put("2", "Black Car");
            services.put("1", "Taxi");
            vehicleType("11", "2", "SEDAN", "Sedan", 4, 3, 2045, 8.0, 2.75, 0.45, 2.5, 15);
            vehicleType("12", "2", "SUV", "SUV", 6, 5, 2046, 12.0, 3.50, 0.55, 2.5, 25);
            vehicleType("13", "2", "MINIVAN", "Minivan", 6, 6, 2047, 10.0, 3.10, 0.50, 2.5, 20);
            vehicleType("14", "2", "LUXURY SEDAN", "Luxury sedan", 3, 2, 2048, 15.0, 4.25, 0.65, 2.5, 35);
            vehicleTypes.put("21", new VehicleType("21", "1", "TAXI", "Taxi", 4, 2, 1001, 0, 3.0, 2.50, 0.50, 0, 0));

            JSONObject costCenter = udf(501, "Cost center", "Four-digit cost center", 1, "textbox", "/^[0-9]{4}$/", new JSONArray());
            JSONObject purpose = udf(502, "Trip purpose", "Why you travel", 0, "dropdown", "", new JSONArray()
                    .put(option("Client meeting", 1)).put(option("Airport transfer", 1)).put(option("Other", 1)));
            JSONObject billable = udf(503, "Billable", "Bill the client", 0, "checkbox", "", new JSONArray());
            accounts.put("8973", new Account("8973", "Personal", "", new int[] {2, 3}, new JSONArray()));
            accounts.put("9001", new Account("9001", "Acme Corp", "ACME2024", new int[] {1, 2},
                    new JSONArray().put(costCenter).put(purpose).put(billable)));

            User ann = addUser("rider@ridehub.example", "ride1234", "Ann", "Lee", "2125550100", "8973");
            ann.accountIds.add("9001");
            ann.udfValues.put("9001:501", "4711");
            String exp = String.format("12/%02d", (LocalDate.now().getYear() + 3) % 100);
            cards.put("3001", new Card("3001", ann.id, "Ann Lee", "VS", "1111", exp, "10019"));
            nextCard = 3002;

            promos.put("WELCOME10", new Promo("31", "WELCOME10", "10% off your next ride", 10, 0, 1));
            promos.put("RIDE5", new Promo("32", "RIDE5", "$5 off any ride", 0, 5, 100));

            int year = LocalDate.now().getMonthValue() == 12 && LocalDate.now().getDayOfMonth() > 25
                    ? LocalDate.now().getYear() + 1 : LocalDate.now().getYear();
            long start = LocalDate.of(year, 12, 25).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            blackouts.put(new JSONObject().put("Start", start).put("End", start + 86399)
                    .put("Message", "No service on Christmas Day").put("ConsumerApp", "1"));

            car("7", "214", "T123456C", "Toyota", "Camry", "2019", "Black", "11", "D7", "Sam", "Ortiz", 40.7612, -73.9776);
            car("8", "231", "T231877C", "Cadillac", "XTS", "2018", "Black", "14", "D8", "Maria", "Chen", 40.7570, -73.9860);
            car("9", "245", "T245310C", "Chevrolet", "Suburban", "2020", "Black", "12", "D9", "Jamal", "Reed", 40.7648, -73.9680);
            car("10", "252", "T252904C", "Toyota", "Sienna", "2019", "Silver", "13", "D10", "Olga", "Petrova", 40.7530, -73.9772);
            car("11", "266", "T266455C", "Lincoln", "Continental", "2020", "Black", "11", "D11", "Luis", "Romero", 40.7685, -73.9819);
            car("12", "278", "5T78", "Ford", "Crown Victoria", "2011", "Yellow", "21", "D12", "Ahmed", "Khan", 40.7560, -73.9700);
            car("13", "289", "7G89", "Toyota", "Camry Hybrid", "2021", "Yellow", "21", "D13", "Kevin", "Walsh", 40.7620, -73.9650);
            car("14", "293", "T293118C", "Mercedes-Benz", "E350", "2019", "Black", "11", "D14", "Priya", "Nair", 40.7500, -73.9900);

            places.add(new Geo.Place("John F. Kennedy International Airport", "", "Queens", "NY", "11430", 40.6413, -73.7781, 3.0, true, "JFK"));
            places.add(new Geo.Place("LaGuardia Airport", "", "Queens", "NY", "11371", 40.7769, -73.8740, 2.0, true, "LGA"));
            places.add(new Geo.Place("Newark Liberty International Airport", "", "Newark", "NJ", "07114", 40.6895, -74.1745, 3.0, true, "EWR"));
            places.add(new Geo.Place("Times Square", "1560 Broadway", "New York", "NY", "10036", 40.7580, -73.9855, 0, false, "POI"));
            places.add(new Geo.Place("Grand Central Terminal", "89 East 42nd Street", "New York", "NY", "10017", 40.7527, -73.9772, 0, false, "POI"));
            places.add(new Geo.Place("Empire State Building", "350 5th Avenue", "New York", "NY", "10118", 40.7484, -73.9857, 0, false, "POI"));
            places.add(new Geo.Place("Penn Station", "7th Avenue & West 32nd Street", "New York", "NY", "10001", 40.7506, -73.9935, 0, false, "POI"));
            places.add(new Geo.Place("Rockefeller Center", "45 Rockefeller Plaza", "New York", "NY", "10111", 40.7587, -73.9787, 0, false, "POI"));
            places.add(new Geo.Place("Columbus Circle", "10 Columbus Circle", "New York", "NY", "10019", 40.7681, -73.9819, 0, false, "POI"));
            places.add(new Geo.Place("Barclays Center", "620 Atlantic Avenue", "Brooklyn", "NY", "11217", 40.6826, -73.9754, 0, false, "POI"));
            places.add(new Geo.Place("", "", "New York", "NY", "10019", 40.7590, -73.9845, 0, false, "CITY"));
            places.add(new Geo.Place("", "", "Brooklyn", "NY", "11201", 40.6782, -73.9442, 0, false, "CITY"));
            places.add(new Geo.Place("", "", "Queens", "NY", "11101", 40.7282, -73.7949, 0, false, "CITY"));
            places.add(new Geo.Place("", "", "Bronx", "NY", "10451", 40.8448, -73.8648, 0, false, "CITY"));
            places.add(new Geo.Place("", "", "Jersey City", "NJ", "07302", 40.7178, -74.0431, 0, false, "CITY"));
            places.add(new Geo.Place("", "", "Newark", "NJ", "07102", 40.7357, -74.1724, 0, false, "CITY"));

            for (String a : ("American Airlines:AA,Delta Air Lines:DL,United Airlines:UA,JetBlue Airways:B6,"
                    + "Southwest Airlines:WN,Alaska Airlines:AS,Spirit Airlines:NK,Frontier Airlines:F9,Air Canada:AC,"
                    + "British Airways:BA,Lufthansa:LH,Air France:AF,KLM Royal Dutch Airlines:KL,Emirates:EK,"
                    + "Virgin Atlantic:VS,Aer Lingus:EI,Iberia:IB,Qatar Airways:QR,Turkish Airlines:TK,Japan Airlines:JL")
                    .split(",")) {
                airlines.add(a.split(":"));
            }

            // history of the demo rider, priced by the same rules as new rides
            seedRide(ann, "11", places.get(4), places.get(1), LocalDateTime.now().minusDays(9).withHour(8).withMinute(30).withSecond(0), Status.DROPPEDOFF, cars.get(0));
            seedRide(ann, "12", places.get(3), null, LocalDateTime.now().minusDays(4).withHour(19).withMinute(0).withSecond(0), Status.CANCELLED, null);
            seedRide(ann, "11", places.get(8), places.get(0), LocalDateTime.now().plusDays(2).withHour(6).withMinute(15).withSecond(0), Status.RESERVED, null);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void vehicleType(String id, String service, String type, String description, int pax, int luggage, int vehicleClass,
            double base, double perMile, double perMinute, double serviceFee, double minimum) {
        vehicleTypes.put(id, new VehicleType(id, service, type, description, pax, luggage, vehicleClass, 1, base, perMile,
                perMinute, serviceFee, minimum));
    }

    private static JSONObject udf(int id, String label, String description, int required, String displayType,
            String regex, JSONArray options) throws JSONException {
        JSONObject rule = new JSONObject().put("ID", id - 500).put("Name", label).put("RegularExpression", regex)
                .put("ValidatorFunction", "").put("Description", description).put("Options", options);
        return new JSONObject().put("ID", id).put("EntityType_ID", 1).put("Label", label).put("Description", description)
                .put("RequireValid", required).put("Required", required).put("AttributeOwner_ID", 9001).put("Readonly", 0)
                .put("DefaultValue", "").put("Hidden", 0).put("DisplayType", displayType).put("AttributeRule", rule).put("Value", "");
    }

    private static JSONObject option(String value, int valid) throws JSONException {
        return new JSONObject().put("Value", value).put("Display", 1).put("Valid", valid);
    }

    private void car(String id, String number, String plate, String make, String model, String year, String color,
            String type, String driverId, String first, String last, double lat, double lng) {
        cars.add(new Car(id, number, plate, make, model, year, color, type, driverId, first, last, lat, lng));
    }

    private void seedRide(User user, String vehicleType, Geo.Place from, Geo.Place to, LocalDateTime time, Status status, Car car) {
        Ride r = new Ride();
        r.conf = String.valueOf(nextConf++);
        r.userId = user.id;
        r.accountId = user.accountIds.get(0);
        r.vehicleTypeId = vehicleType;
        r.serviceId = vehicleTypes.get(vehicleType).serviceId;
        r.ccid = "3001";
        r.pickupTime = time;
        r.pickup = new Stop(from.name.isEmpty() ? from.street : from.name + ", " + from.formatted(), from.city, from.state, from.zip, from.lat, from.lng);
        r.dropoff = to == null ? null : new Stop(to.name + ", " + to.formatted(), to.city, to.state, to.zip, to.lat, to.lng);
        r.car = car;
        r.status = status;
        r.statusSince = System.currentTimeMillis();
        price(r, null);
        if (status == Status.CANCELLED) {
            r.total = 0;
        } else if (status == Status.DROPPEDOFF) {
            r.rating = 5;
            r.ratingComment = "Smooth ride";
        }
        rides.put(r.conf, r);
    }

    // ---------------------------------------------------------------- users, tokens

    User addUser(String email, String password, String first, String last, String phone, String accountId) {
        User u = new User(String.valueOf(nextUser), String.valueOf(5000 + nextUser - 1000));
        nextUser++;
        u.email = email;
        u.password = password;
        u.first = first;
        u.last = last;
        u.phone = phone;
        u.accountIds.add(accountId);
        users.put(u.id, u);
        return u;
    }

    synchronized User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) {
                return u;
            }
        }
        return null;
    }

    synchronized User checkPassword(String email, String password) {
        User u = userByEmail(email);
        return u != null && u.password.equals(password) ? u : null;
    }

    synchronized Token issueToken(User u, String accountId, String state) {
        String account = u.accountIds.contains(accountId) ? accountId : u.accountIds.get(0);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        Token t = new Token(hex.toString(), u.id, account, state, System.currentTimeMillis() + tokenTtlMillis);
        tokens.put(t.token, t);
        return t;
    }

    /** The live token, with its expiry slid forward; "Unauthorized Access" otherwise. */
    synchronized Token session(String token) {
        Token t = token == null ? null : tokens.get(token);
        long now = System.currentTimeMillis();
        if (t == null || t.expires < now) {
            if (t != null) {
                tokens.remove(token);
            }
            throw new Fail("Unauthorized Access");
        }
        t.expires = now + tokenTtlMillis;
        return t;
    }

    synchronized User register(JSONObject body) {
        String email = body.optString("Email").trim();
        String password = body.optString("Password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("Invalid email address");
        }
        if (password.length() < 6) {
            throw new Fail("Password too short");
        }
        if (body.optString("FirstName").isBlank() || body.optString("LastName").isBlank()) {
            throw new Fail("First and last name are required");
        }
        if (userByEmail(email) != null) {
            throw new Fail("Email already registered");
        }
        String account = accounts.containsKey(body.optString("AccountID")) ? body.optString("AccountID") : "8973";
        String code = body.optString("RegistrationCode").trim();
        if (!code.isEmpty()) {
            account = null;
            for (Account a : accounts.values()) {
                if (!a.registrationCode.isEmpty() && a.registrationCode.equalsIgnoreCase(code)) {
                    account = a.id;
                }
            }
            if (account == null) {
                throw new Fail("Invalid registration code");
            }
        }
        return addUser(email, password, body.optString("FirstName").trim(), body.optString("LastName").trim(),
                body.optString("CellPhone").trim(), account);
    }

    synchronized JSONObject profile(User u) throws JSONException {
        return new JSONObject().put("UserID", u.id).put("FirstName", u.first).put("LastName", u.last)
                .put("Email", u.email).put("CellPhone", u.phone);
    }

    synchronized JSONObject updateProfile(User u, JSONObject body) throws JSONException {
        String email = body.optString("Email", u.email).trim();
        User other = userByEmail(email);
        if (other != null && other != u) {
            throw new Fail("Email already in use");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("Invalid email address");
        }
        u.email = email;
        u.first = body.optString("FirstName", u.first).trim();
        u.last = body.optString("LastName", u.last).trim();
        u.phone = body.optString("CellPhone", u.phone).trim();
        return profile(u);
    }

    synchronized void changePassword(User u, String password) {
        if (password == null || password.length() < 6) {
            throw new Fail("Password too short");
        }
        u.password = password;
    }

    synchronized void recoverPassword(String email) throws JSONException {
        User u = userByEmail(email);
        if (u == null) {
            throw new Fail("Unknown email");
        }
        String alphabet = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            temp.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        u.password = temp.toString();
        outbox.put(new JSONObject().put("To", u.email).put("Subject", "Your temporary password")
                .put("TemporaryPassword", u.password).put("Time", LocalDateTime.now().format(TIME)));
    }

    synchronized User user(Token t) {
        return users.get(t.userId);
    }

    // ---------------------------------------------------------------- config

    synchronized JSONObject config(Token t) throws JSONException {
        User u = users.get(t.userId);
        Account a = accounts.get(t.accountId);
        JSONArray payments = new JSONArray();
        String[] names = {"", "Invoice", "CreditCard", "Cash", "External"};
        for (int p : a.paymentTypes) {
            payments.put(new JSONObject().put("ID", String.valueOf(p)).put("Name", names[p]));
        }
        JSONArray types = new JSONArray();
        for (VehicleType v : vehicleTypes.values()) {
            types.put(vehicleTypeJson(v).put("ServiceID", v.serviceId));
        }
        JSONArray serviceTypes = new JSONArray();
        for (Map.Entry<String, String> s : services.entrySet()) {
            serviceTypes.put(new JSONObject().put("ID", s.getKey()).put("Type", s.getValue()));
        }
        Card first = cardsOf(u).isEmpty() ? null : cardsOf(u).get(0);
        return new JSONObject().put("UserID", u.id).put("FirstName", u.first).put("LastName", u.last)
                .put("Email", u.email).put("Phone", u.phone).put("CellPhone", u.phone)
                .put("AccountID", a.id).put("AccountName", a.name).put("CompanyID", COMPANY_ID).put("CustomerID", u.customerId)
                .put("CCID", first == null ? "" : first.id)
                .put("CompanyName", COMPANY_NAME).put("CompanyEmail", "dispatch@ridehub.example")
                .put("CompanyTelephone", COMPANY_PHONE).put("CompanyFax", "")
                .put("CompanyTermsURL", "https://api.ridehub.example/terms.html")
                .put("DefaultServiceType", "2").put("DefaultVehicleClass", "2045")
                .put("DefaultPaymentType", String.valueOf(a.paymentTypes[a.paymentTypes.length > 1 && a.paymentTypes[0] == 1 ? 1 : 0]))
                .put("CashAccount", contains(a.paymentTypes, 3) ? "1" : "0")
                .put("VoiceNotification", "0").put("SMSNotification", "1").put("PushNotification", "1").put("EmailNotification", "1")
                .put("MinimumMinutes", 30)
                .put("PaymentTypes", payments).put("VehicleTypes", types).put("ServiceTypes", serviceTypes)
                .put("AccountUDFs", udfsWithValues(u, a)).put("CompanyUDFs", new JSONArray())
                .put("StatusColors", new JSONArray()).put("WhoIsPaying", new JSONArray())
                .put("BlackoutDates", new JSONArray(blackouts.toString()));
    }

    private JSONArray udfsWithValues(User u, Account a) throws JSONException {
        JSONArray out = new JSONArray(a.udfs.toString());
        for (int i = 0; i < out.length(); i++) {
            JSONObject f = out.getJSONObject(i);
            f.put("AttributeOwner_ID", Integer.parseInt(a.id));
            f.put("Value", u.udfValues.getOrDefault(a.id + ":" + f.getInt("ID"), ""));
        }
        return out;
    }

    private static boolean contains(int[] values, int v) {
        for (int x : values) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    static JSONObject vehicleTypeJson(VehicleType v) throws JSONException {
        return new JSONObject().put("ID", v.id).put("Type", v.type).put("Description", v.description)
                .put("MaxPassenger", String.valueOf(v.maxPassenger)).put("MaxLuggage", String.valueOf(v.maxLuggage))
                .put("VehicleClass", String.valueOf(v.vehicleClass)).put("RideLater", v.rideLater);
    }

    /** Saves UDF values; each key must be a field of the account and pass its rule. */
    synchronized JSONObject saveUdfs(Token t, JSONObject body) throws JSONException {
        User u = users.get(t.userId);
        Account a = accounts.get(u.accountIds.contains(body.optString("Account_ID")) ? body.optString("Account_ID") : t.accountId);
        JSONObject attributes = body.optJSONObject("Attributes");
        if (attributes == null || attributes.length() == 0) {
            throw new Fail("No attributes", 400);
        }
        JSONObject saved = new JSONObject();
        for (java.util.Iterator<String> it = attributes.keys(); it.hasNext();) {
            String key = it.next();
            JSONObject field = udfById(a, key);
            if (field == null) {
                throw new Fail("Unknown field " + key, 400);
            }
            String value = attributes.optString(key);
            if (!udfValid(field, value)) {
                throw new Fail("Invalid value for " + field.getString("Label"), 400);
            }
            u.udfValues.put(a.id + ":" + key, value);
            saved.put(key, value);
        }
        return new JSONObject().put("Saved", saved);
    }

    private static JSONObject udfById(Account a, String id) throws JSONException {
        for (int i = 0; i < a.udfs.length(); i++) {
            if (String.valueOf(a.udfs.getJSONObject(i).getInt("ID")).equals(id)) {
                return a.udfs.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean udfValid(JSONObject field, String value) throws JSONException {
        if (value.isEmpty()) {
            return field.getInt("Required") != 1;
        }
        JSONObject rule = field.getJSONObject("AttributeRule");
        switch (field.getString("DisplayType")) {
            case "checkbox":
                return value.equals("1") || value.equals("0");
            case "dropdown":
                JSONArray options = rule.getJSONArray("Options");
                for (int i = 0; i < options.length(); i++) {
                    if (options.getJSONObject(i).getString("Value").equals(value)) {
                        return options.getJSONObject(i).getInt("Valid") == 1;
                    }
                }
                return false;
            default:
                String regex = rule.getString("RegularExpression");
                return regex.length() < 2 || value.matches(regex.substring(1, regex.length() - 1));
        }
    }

    // ---------------------------------------------------------------- cards

    synchronized List<Card> cardsOf(User u) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.userId.equals(u.id)) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONObject cardJson(Card c) throws JSONException {
        int length = c.type.equals("AE") ? 15 : 16;
        return new JSONObject().put("CCID", c.id).put("MaskCCNumber", "X".repeat(length - 4) + c.last4)
                .put("Type", c.type).put("ExpDate", c.exp).put("CCZip", c.zip).put("CardHolder", c.holder);
    }

    synchronized Card addCard(User u, JSONObject body) {
        String number = body.optString("CardNumber").replaceAll("[\\s-]", "");
        if (!CardValidator.isValid(number)) {
            throw new Fail("Invalid card number");
        }
        String type = CARD_TYPES.get(CardValidator.getCardType(number));
        checkCardDetails(type, body.optString("ExpDate"), body.optString("CVC"), body.optString("ZipCode"));
        String holder = body.optString("CardHolder").isBlank() || body.optString("CardHolder").contains("null")
                ? u.first + " " + u.last : body.optString("CardHolder").trim();
        Card c = new Card(String.valueOf(nextCard++), u.id, holder, type, number.substring(number.length() - 4),
                body.optString("ExpDate"), body.optString("ZipCode"));
        cards.put(c.id, c);
        return c;
    }

    synchronized void updateCard(User u, String id, JSONObject body) {
        Card c = ownCard(u, id);
        String exp = body.optString("ExpDate", c.exp);
        String zip = body.optString("ZipCode", c.zip);
        checkCardDetails(c.type, exp, body.optString("CVC", c.type.equals("AE") ? "0000" : "000"), zip);
        c.exp = exp;
        c.zip = zip;
    }

    synchronized void deleteCard(User u, String id) {
        Card c = ownCard(u, id);
        for (Ride r : rides.values()) {
            if (r.status.active() && c.id.equals(r.ccid)) {
                throw new Fail("Card is used by an active ride");
            }
        }
        cards.remove(c.id);
    }

    private Card ownCard(User u, String id) {
        Card c = cards.get(id);
        if (c == null || !c.userId.equals(u.id)) {
            throw new Fail("Card not found");
        }
        return c;
    }

    private static void checkCardDetails(String type, String exp, String cvc, String zip) {
        if (!exp.matches("(0[1-9]|1[0-2])/[0-9]{2}")) {
            throw new Fail("Invalid expiration date");
        }
        LocalDate now = LocalDate.now();
        int month = Integer.parseInt(exp.substring(0, 2)), year = 2000 + Integer.parseInt(exp.substring(3));
        if (year < now.getYear() || (year == now.getYear() && month < now.getMonthValue())) {
            throw new Fail("Card expired");
        }
        if (!cvc.matches(type.equals("AE") ? "[0-9]{4}" : "[0-9]{3}")) {
            throw new Fail("Invalid security code");
        }
        if (!zip.matches("[0-9]{5}")) {
            throw new Fail("Invalid zip code");
        }
    }

    /** The server's codes of the card brands. */
    static final Map<CardType, String> CARD_TYPES = Map.of(CardType.VISA, "VS", CardType.MASTERCARD, "MC",
            CardType.AMEX, "AE", CardType.DISCOVER, "DC");

    // ---------------------------------------------------------------- availability, cars, fares

    static boolean inArea(double lat, double lng) {
        return Geo.miles(lat, lng, CENTER_LAT, CENTER_LNG) <= AREA_MILES;
    }

    /** The blackout message covering the epoch second, or null. */
    synchronized String blackoutAt(long epochSecond) throws JSONException {
        for (int i = 0; i < blackouts.length(); i++) {
            JSONObject b = blackouts.getJSONObject(i);
            if (epochSecond >= b.getLong("Start") && epochSecond <= b.getLong("End")) {
                return b.getString("Message");
            }
        }
        return null;
    }

    synchronized JSONObject availability(double lat, double lng) throws JSONException {
        if (!inArea(lat, lng)) {
            throw new Fail("No service available at this location");
        }
        String blackout = blackoutAt(System.currentTimeMillis() / 1000);
        if (blackout != null) {
            throw new Fail("No service available now: " + blackout);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> s : services.entrySet()) {
            JSONArray types = new JSONArray();
            for (VehicleType v : vehicleTypes.values()) {
                if (v.serviceId.equals(s.getKey())) {
                    types.put(vehicleTypeJson(v));
                }
            }
            list.put(new JSONObject().put("ID", s.getKey()).put("Type", s.getValue()).put("VehicleTypes", types));
        }
        return new JSONObject().put("Service", list).put("CompanyID", COMPANY_ID).put("CompanyName", COMPANY_NAME);
    }

    synchronized JSONArray nearbyCars(double lat, double lng, double radiusMiles, int max, String serviceType, String vehicleType)
            throws JSONException {
        List<Car> found = new ArrayList<>();
        for (Car c : cars) {
            VehicleType v = vehicleTypes.get(c.vehicleTypeId);
            if (c.rideConf == null && Geo.miles(lat, lng, c.lat, c.lng) <= radiusMiles
                    && (serviceType == null || serviceType.equals(v.serviceId))
                    && (vehicleType == null || vehicleType.equals(v.id))) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingDouble(c -> Geo.miles(lat, lng, c.lat, c.lng)));
        JSONArray out = new JSONArray();
        for (Car c : found.subList(0, Math.min(max, found.size()))) {
            out.put(new JSONObject().put("CarNumber", c.number).put("CarID", c.id).put("Latitude", c.lat).put("Longitude", c.lng)
                    .put("Bearing", c.bearing).put("ServiceTypes", new JSONArray().put(Integer.parseInt(vehicleTypes.get(c.vehicleTypeId).serviceId)))
                    .put("VehicleType", c.vehicleTypeId)
                    .put("Distance", Math.round(Geo.miles(lat, lng, c.lat, c.lng) * 100) / 100.0));
        }
        if (out.length() == 0) {
            throw new Fail("No nearby cars");
        }
        return out;
    }

    /** Fills r.pricing, r.total, r.miles, r.minutes from its stops, vehicle type and promo. */
    synchronized void price(Ride r, Double clientMiles) {
        VehicleType v = vehicleTypes.get(r.vehicleTypeId);
        if (r.dropoff != null) {
            r.miles = Geo.roadMiles(r.pickup.lat, r.pickup.lng, r.dropoff.lat, r.dropoff.lng);
        } else {
            r.miles = clientMiles != null && clientMiles > 0 ? clientMiles : 0;
        }
        r.minutes = r.miles / mph * 60;
        int airports = 0;
        for (Stop s : new Stop[] {r.pickup, r.dropoff}) {
            if (s != null && Geo.airportAt(places, s.lat, s.lng) != null) {
                airports++;
            }
        }
        try {
            JSONArray lines = new JSONArray();
            double total = 0;
            Object[][] charges = {
                {"Base Rate", v.base}, {"Distance", v.perMile * r.miles}, {"Time", v.perMinute * r.minutes},
                {"Airport Fee", 5.0 * airports}, {"Service Fee", v.serviceFee}};
            for (int i = 0; i < charges.length; i++) {
                double amount = round2((Double) charges[i][1]);
                total += amount;
                if (amount == 0 && i > 0) {
                    continue;
                }
                lines.put(new JSONObject().put("ChargeName", charges[i][0]).put("Amount", amount).put("Priority", i + 1));
            }
            if (total < v.minimum) {
                lines.put(new JSONObject().put("ChargeName", "Minimum Fare Adjustment").put("Amount", round2(v.minimum - total)).put("Priority", 6));
                total = v.minimum;
            }
            Promo promo = promoById(r.promoId);
            if (promo != null) {
                double discount = round2(Math.min(total, promo.amount + total * promo.percent / 100));
                lines.put(new JSONObject().put("ChargeName", "Promo " + promo.code).put("Amount", -discount).put("Priority", 7));
                total -= discount;
            }
            r.pricing = lines;
            r.total = round2(total);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    synchronized JSONObject fareEstimate(Token t, JSONObject body) throws JSONException {
        Ride r = new Ride();
        r.vehicleTypeId = body.optJSONObject("VehicleType") == null ? "" : body.optJSONObject("VehicleType").optString("ID");
        if (!vehicleTypes.containsKey(r.vehicleTypeId)) {
            throw new Fail("Unknown vehicle type");
        }
        JSONArray stops = body.optJSONArray("StopsArray");
        r.pickup = stop(stops, 0);
        r.dropoff = stop(stops, 1);
        if (r.pickup == null) {
            throw new Fail("Pickup address required");
        }
        if (!inArea(r.pickup.lat, r.pickup.lng)) {
            throw new Fail("Pickup outside service area");
        }
        price(r, parseNumber(body.optString("DriveMiles")));
        return new JSONObject().put("VariablePricing", r.pricing).put("Total", r.total)
                .put("Miles", round2(r.miles)).put("Minutes", Math.round(r.minutes))
                .put("Disclaimer", "Estimate only: straight-line distance x " + Geo.ROAD_FACTOR + " at " + (int) mph
                        + " mph; tolls, waiting time and gratuity are extra.");
    }

    static Double parseNumber(String s) {
        try {
            return s == null || s.isBlank() ? null : Double.parseDouble(s.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int intOf(String s, int otherwise) {
        Double d = parseNumber(s);
        return d == null ? otherwise : (int) Math.round(d);
    }

    /** The stop of the given StopOrder (or position) with an Address holding numeric coordinates. */
    static Stop stop(JSONArray stops, int order) {
        if (stops == null) {
            return null;
        }
        for (int i = 0; i < stops.length(); i++) {
            JSONObject s = stops.optJSONObject(i);
            if (s != null && s.optInt("StopOrder", i) == order && s.optJSONObject("Address") != null) {
                JSONObject a = s.optJSONObject("Address");
                Double lat = parseNumber(a.optString("Latitude")), lng = parseNumber(a.optString("Longitude"));
                if (lat == null || lng == null || (lat == 0 && lng == 0)) {
                    return null;
                }
                String text = a.optString("FormattedAddress");
                if (text.isBlank() || text.equals("null")) {
                    text = String.format(Locale.US, "%.5f, %.5f", lat, lng);
                }
                return new Stop(text, a.optString("City"), a.optString("State"), a.optString("ZipCode"), lat, lng);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- promo codes

    private Promo promoById(String id) {
        for (Promo p : promos.values()) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private int promoUses(User u, Promo p) {
        int n = 0;
        for (Ride r : rides.values()) {
            if (r.userId.equals(u.id) && p.id.equals(r.promoId) && r.status != Status.CANCELLED) {
                n++;
            }
        }
        return n;
    }

    synchronized JSONObject validatePromo(User u, String code) throws JSONException {
        Promo p = promos.get(code == null ? "" : code.trim().toUpperCase(Locale.US));
        if (p == null) {
            throw new Fail("Invalid promo code");
        }
        if (promoUses(u, p) >= p.usesPerUser) {
            throw new Fail("Promo code already used");
        }
        return new JSONObject().put("ID", p.id).put("Description", p.description).put("Code", p.code);
    }

    // ---------------------------------------------------------------- reservations

    synchronized Ride activeRide(String userId) {
        for (Ride r : rides.values()) {
            if (r.userId.equals(userId) && r.status.active()) {
                return r;
            }
        }
        return null;
    }

    synchronized Ride ride(String conf) {
        return conf == null ? null : rides.get(conf.trim());
    }

    private Ride ownRide(User u, String conf) {
        Ride r = ride(conf);
        if (r == null || !r.userId.equals(u.id)) {
            throw new Fail("Reservation not found", 400);
        }
        return r;
    }

    static LocalDateTime parseTime(String s) {
        try {
            return LocalDateTime.parse(s.trim(), TIME);
        } catch (DateTimeParseException | NullPointerException e) {
            return LocalDateTime.now().withNano(0);
        }
    }

    private static boolean soon(LocalDateTime t) {
        return !t.isAfter(LocalDateTime.now().plusMinutes(15));
    }

    synchronized Ride reserve(Token t, JSONObject body) throws JSONException {
        User u = users.get(t.userId);
        Account a = accounts.get(u.accountIds.contains(body.optString("AccountID")) ? body.optString("AccountID") : t.accountId);
        if (body.length() == 0 || body.optJSONObject("VehicleType") == null) {
            throw new Fail("No vehicle type selected");
        }
        Ride r = new Ride();
        r.userId = u.id;
        r.accountId = a.id;
        r.vehicleTypeId = body.getJSONObject("VehicleType").optString("ID");
        VehicleType v = vehicleTypes.get(r.vehicleTypeId);
        if (v == null) {
            throw new Fail("Unknown vehicle type");
        }
        r.serviceId = body.optString("ServiceTypeID", v.serviceId);
        if (!r.serviceId.equals(v.serviceId)) {
            throw new Fail("Vehicle type " + v.type + " is not offered by service " + r.serviceId);
        }
        JSONArray stops = body.optJSONArray("StopsArray");
        r.pickup = stop(stops, 0);
        r.dropoff = stop(stops, 1);
        if (r.pickup == null) {
            throw new Fail("Pickup address required");
        }
        if (!inArea(r.pickup.lat, r.pickup.lng)) {
            throw new Fail("Pickup outside service area");
        }
        r.pickupTime = parseTime(body.optString("PickupTime"));
        if (r.pickupTime.isBefore(LocalDateTime.now().minusMinutes(5))) {
            r.pickupTime = LocalDateTime.now().withNano(0);
        }
        String blackout = blackoutAt(r.pickupTime.atZone(ZoneId.systemDefault()).toEpochSecond());
        if (blackout != null) {
            throw new Fail("Date unavailable: " + blackout);
        }
        if (soon(r.pickupTime) && activeRide(u.id) != null) {
            throw new Fail("You already have an active ride");
        }
        if (!soon(r.pickupTime) && v.rideLater == 0) {
            throw new Fail(v.description + " can only be booked for now");
        }
        r.paymentTypeId = intOf(body.optString("PaymentTypeID"), 2);
        if (!contains(a.paymentTypes, r.paymentTypeId) && !r.serviceId.equals("1")) {
            throw new Fail("Payment type not allowed for account " + a.name);
        }
        if (r.paymentTypeId == 2) {
            List<Card> own = cardsOf(u);
            String wanted = body.optJSONObject("CreditCard") == null ? "" : body.optJSONObject("CreditCard").optString("ID");
            for (Card c : own) {
                if (c.id.equals(wanted)) {
                    r.ccid = c.id;
                }
            }
            if (r.ccid == null) {
                if (own.isEmpty()) {
                    throw new Fail("No credit card on file");
                }
                r.ccid = own.get(0).id;
            }
        }
        String promo = body.optString("PromoCodeID");
        if (!promo.isEmpty() && !promo.equals("null")) {
            Promo p = promoById(promo) != null ? promoById(promo) : promos.get(promo.toUpperCase(Locale.US));
            if (p == null || promoUses(u, p) >= p.usesPerUser) {
                throw new Fail("Invalid promo code");
            }
            r.promoId = p.id;
        }
        JSONObject udfs = body.optJSONObject("UDFs") == null ? new JSONObject() : body.optJSONObject("UDFs");
        for (int i = 0; i < a.udfs.length(); i++) {
            JSONObject f = a.udfs.getJSONObject(i);
            String key = String.valueOf(f.getInt("ID"));
            String value = udfs.has(key) ? udfs.optString(key) : u.udfValues.getOrDefault(a.id + ":" + key, "");
            if (!udfValid(f, value)) {
                throw new Fail((value.isEmpty() ? "Missing value for " : "Invalid value for ") + f.getString("Label"));
            }
            r.udfs.put(key, value);
        }
        r.passengers = Math.max(1, intOf(body.optString("Passengers"), 1));
        if (r.passengers > v.maxPassenger) {
            throw new Fail(v.description + " seats at most " + v.maxPassenger + " passengers");
        }
        r.packages = Math.max(0, intOf(body.optString("Packages"), 0));
        JSONObject comments = body.optJSONObject("OperatorComments");
        r.comment = comments == null ? "" : comments.optString("Comment");
        JSONObject air = body.optJSONObject("AirportInformation");
        if (air != null) {
            r.airline = air.optString("Airline");
            r.flightNumber = air.optString("FlightNumber");
            r.flightTime = air.optString("FlightTime");
            r.terminal = air.optString("Terminal");
        }
        for (String n : body.optString("PreferredCars").split(",")) {
            if (!n.isBlank()) {
                r.preferredCars.add(n.trim());
            }
        }
        price(r, parseNumber(body.optString("DriveMiles")));
        r.conf = String.valueOf(nextConf++);
        rides.put(r.conf, r);
        setStatus(r, soon(r.pickupTime) ? Status.NEW : Status.RESERVED);
        return r;
    }

    synchronized Ride updateRide(User u, String conf, JSONObject body) {
        Ride r = ownRide(u, conf);
        if (r.status != Status.RESERVED && !(r.status == Status.NEW && r.car == null)) {
            throw new Fail("Ride can no longer be changed");
        }
        if (body.has("PickupTime")) {
            LocalDateTime time = parseTime(body.optString("PickupTime"));
            try {
                String blackout = blackoutAt(time.atZone(ZoneId.systemDefault()).toEpochSecond());
                if (blackout != null) {
                    throw new Fail("Date unavailable: " + blackout);
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            r.pickupTime = time;
        }
        r.airline = body.optString("Airline", r.airline);
        r.flightNumber = body.optString("FlightNumber", r.flightNumber);
        r.flightTime = body.optString("FlightTime", r.flightTime);
        r.terminal = body.optString("Terminal", r.terminal);
        price(r, null);
        Status next = soon(r.pickupTime) ? Status.NEW : Status.RESERVED;
        if (next != r.status) {
            setStatus(r, next);
        }
        return r;
    }

    synchronized Ride cancel(User u, String conf) {
        Ride r = ownRide(u, conf);
        if (r.status.compareTo(Status.LOADED) >= 0) {
            throw new Fail("Ride can no longer be cancelled", 400);
        }
        r.total = 0;
        setStatus(r, Status.CANCELLED);
        if (r.car != null) {
            r.car.rideConf = null;
        }
        return r;
    }

    synchronized void rate(User u, String conf, JSONObject body) {
        Ride r = ownRide(u, conf);
        if (r.status != Status.DROPPEDOFF) {
            throw new Fail("Ride not finished");
        }
        int stars = (int) body.optDouble("Rating", 0);
        if (stars < 1 || stars > 5) {
            throw new Fail("Rating must be 1 to 5 stars");
        }
        r.rating = stars;
        r.ratingComment = body.optString("Comment");
    }

    synchronized void setDestination(User u, String conf, JSONObject body) {
        Ride r = ownRide(u, conf);
        if (!r.status.active()) {
            throw new Fail("No active ride", 400);
        }
        Double lat = parseNumber(body.optString("Latitude")), lng = parseNumber(body.optString("Longitude"));
        if (lat == null || lng == null) {
            throw new Fail("Destination coordinates required", 400);
        }
        String text = body.optString("FormattedAddress").trim();
        Geo.Place at = Geo.airportAt(places, lat, lng) != null ? Geo.airportAt(places, lat, lng) : Geo.streetAddress(places, lat, lng);
        if (text.isEmpty()) {
            text = (at.name.isEmpty() ? "" : at.name + ", ") + at.formatted();
        }
        r.dropoff = new Stop(text, at.city, at.state, at.zip, lat, lng);
        price(r, null);
        if (r.status == Status.LOADED) {
            r.legLat = r.car.lat;
            r.legLng = r.car.lng;
            r.statusSince = System.currentTimeMillis();
        }
        if (listener != null) {
            listener.statusChanged(r);
        }
    }

    synchronized JSONArray history(User u, boolean past, int start, int limit) throws JSONException {
        List<Ride> list = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (Ride r : rides.values()) {
            boolean isPast = r.status == Status.DROPPEDOFF || r.status == Status.CANCELLED;
            boolean isFuture = r.status == Status.RESERVED || (r.status == Status.NEW && r.pickupTime.isAfter(now));
            if (r.userId.equals(u.id) && (past ? isPast : isFuture)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((Ride r) -> r.pickupTime));
        if (past) {
            java.util.Collections.reverse(list);
        }
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, start); i < list.size() && out.length() < limit; i++) {
            out.put(rideJson(list.get(i)));
        }
        return out;
    }

    synchronized JSONArray frequentAddresses(User u) throws JSONException {
        Map<String, Object[]> counts = new LinkedHashMap<>();
        for (Ride r : rides.values()) {
            if (r.userId.equals(u.id)) {
                for (Stop s : new Stop[] {r.pickup, r.dropoff}) {
                    if (s != null) {
                        Object[] c = counts.computeIfAbsent(s.address, k -> new Object[] {s, 0});
                        c[1] = (Integer) c[1] + 1;
                    }
                }
            }
        }
        List<Object[]> sorted = new ArrayList<>(counts.values());
        sorted.sort((x, y) -> (Integer) y[1] - (Integer) x[1]);
        JSONArray out = new JSONArray();
        for (Object[] c : sorted.subList(0, Math.min(10, sorted.size()))) {
            out.put(addressJson((Stop) c[0]).put("Count", c[1]));
        }
        return out;
    }

    /** Minutes to drive between two points at the stand-in speed. */
    int minutes(double lat1, double lng1, double lat2, double lng2) {
        return (int) Math.max(1, Math.round(Geo.roadMiles(lat1, lng1, lat2, lng2) / mph * 60));
    }

    // ---------------------------------------------------------------- JSON views of a ride

    static JSONObject addressJson(Stop s) throws JSONException {
        return new JSONObject().put("FormattedAddress", s.address).put("City", s.city).put("State", s.state)
                .put("ZipCode", s.zip).put("Country", "United States")
                .put("Latitude", String.valueOf(s.lat)).put("Longitude", String.valueOf(s.lng));
    }

    /** A ride as rides/past, rides/future and reservation/{c} give it (model/Ride.java keys). */
    synchronized JSONObject rideJson(Ride r) throws JSONException {
        JSONObject dropoff = r.dropoff != null ? addressJson(r.dropoff)
                : new JSONObject().put("FormattedAddress", "TBD").put("City", "").put("State", "").put("Latitude", "").put("Longitude", "");
        JSONObject json = new JSONObject().put("ConfirmationNumber", r.conf).put("AffiliateConfirmationNumber", r.conf)
                .put("confirmation_to_show", r.conf).put("Status", r.status.display)
                .put("PickupTime", r.pickupTime.format(TIME))
                .put("ServiceTypeID", r.serviceId).put("VehicleType", vehicleTypeJson(vehicleTypes.get(r.vehicleTypeId)))
                .put("Passengers", String.valueOf(r.passengers)).put("Packages", String.valueOf(r.packages))
                .put("PaymentTypeID", String.valueOf(r.paymentTypeId)).put("CCID", r.ccid == null ? "" : r.ccid)
                .put("Pricing", new JSONObject().put("Total", String.format(Locale.US, "%.2f", r.total)).put("VariablePricing", r.pricing))
                .put("StopsArray", new JSONArray()
                        .put(new JSONObject().put("StopOrder", 0).put("Address", addressJson(r.pickup)))
                        .put(new JSONObject().put("StopOrder", 1).put("Address", dropoff)))
                .put("AirportInformation", new JSONObject().put("Airline", r.airline).put("FlightNumber", r.flightNumber)
                        .put("FlightTime", r.flightTime).put("Terminal", r.terminal))
                .put("OperatorComments", new JSONObject().put("Comment", r.comment))
                .put("UDFs", r.udfs).put("Rating", r.rating).put("CompanyTelephone", COMPANY_PHONE)
                .put("CarNumber", r.car == null ? "" : r.car.number);
        if (r.car == null) {
            json.put("licensePlate", "N/A").put("DriverFirstName", "").put("DriverLastName", "");
        } else {
            json.put("licensePlate", r.car.plate).put("carNumber", r.car.number).put("carId", r.car.id)
                    .put("DriverFirstName", r.car.driverFirst).put("DriverLastName", r.car.driverLast)
                    .put("Latitude", r.car.lat).put("Longitude", r.car.lng);
        }
        return json;
    }

    /** A ride as the WebSocket sends it (model/Reservation.java keys, snake case, numbers as strings in stops). */
    synchronized JSONObject socketJson(Ride r) throws JSONException {
        JSONObject pickup = new JSONObject().put("address", r.pickup.address)
                .put("latitude", String.valueOf(r.pickup.lat)).put("longitude", String.valueOf(r.pickup.lng));
        JSONObject dropoff = r.dropoff == null ? new JSONObject().put("address", "TBD").put("latitude", "").put("longitude", "")
                : new JSONObject().put("address", r.dropoff.address)
                        .put("latitude", String.valueOf(r.dropoff.lat)).put("longitude", String.valueOf(r.dropoff.lng));
        JSONObject json = new JSONObject().put("confirmation_number", r.conf).put("affiliate_number", r.conf)
                .put("confirmation_to_show", r.conf).put("status", r.status.name())
                .put("pickup_time", r.pickupTime.format(TIME)).put("total", String.format(Locale.US, "%.2f", r.total))
                .put("stops", new JSONArray().put(new JSONObject().put("Address", pickup)).put(new JSONObject().put("Address", dropoff)));
        if (r.car != null) {
            Car c = r.car;
            JSONObject car = new JSONObject().put("id", c.id).put("number", c.number).put("make", c.make).put("model", c.model)
                    .put("year", c.year).put("vehicleType", vehicleTypes.get(c.vehicleTypeId).type).put("color", c.color).put("plate", c.plate);
            json.put("driver", new JSONObject().put("id", c.driverId).put("firstName", c.driverFirst).put("lastName", c.driverLast)
                    .put("driverImage", "/" + c.driverId + ".png").put("companyName", COMPANY_NAME).put("car", car));
        }
        return json;
    }

    static JSONObject positionJson(Car c) throws JSONException {
        return new JSONObject().put("latitude", c.lat).put("longitude", c.lng).put("bearing", Math.round(c.bearing))
                .put("driver", c.driverId).put("confirmation", c.rideConf == null ? "" : c.rideConf);
    }

    // ---------------------------------------------------------------- dispatcher

    /** Sets the status and pushes it, or, within stepMillis of the previous push (a cancel), lets tick() push it later. */
    private void setStatus(Ride r, Status s) {
        r.status = s;
        r.statusSince = System.currentTimeMillis();
        r.pushPending = r.statusSince - r.lastPush < stepMillis;
        if (!r.pushPending) {
            push(r);
        }
    }

    private void push(Ride r) {
        r.lastPush = System.currentTimeMillis();
        r.pushPending = false;
        if (listener != null) {
            listener.statusChanged(r);
        }
    }

    private Car pickCar(Ride r) {
        Car best = null;
        for (String number : r.preferredCars) {
            for (Car c : cars) {
                if (best == null && c.rideConf == null && c.number.equals(number)
                        && vehicleTypes.get(c.vehicleTypeId).serviceId.equals(r.serviceId)) {
                    best = c;
                }
            }
        }
        for (int pass = 0; pass < 2 && best == null; pass++) {
            for (Car c : cars) {
                boolean fits = pass == 0 ? c.vehicleTypeId.equals(r.vehicleTypeId)
                        : vehicleTypes.get(c.vehicleTypeId).serviceId.equals(r.serviceId);
                if (c.rideConf == null && fits && (best == null
                        || Geo.km(c.lat, c.lng, r.pickup.lat, r.pickup.lng) < Geo.km(best.lat, best.lng, r.pickup.lat, r.pickup.lng))) {
                    best = c;
                }
            }
        }
        return best;
    }

    private void move(Ride r, double toLat, double toLng, double fraction) {
        Car c = r.car;
        double f = Math.min(1, Math.max(0, fraction));
        double lat = r.legLat + (toLat - r.legLat) * f, lng = r.legLng + (toLng - r.legLng) * f;
        if (Geo.km(c.lat, c.lng, lat, lng) > 0.001) {
            c.bearing = Geo.bearing(c.lat, c.lng, lat, lng);
        }
        c.lat = lat;
        c.lng = lng;
    }

    /**
     * One dispatcher step: New -> CarAssign -> EnRoute (car drives to the pickup) -> OnLocation -> Loaded (car drives
     * to the dropoff) -> DroppedOff, each status at least stepMillis after the previous one; a reserved ride turns
     * New 15 minutes before its pickup time.
     */
    synchronized void tick() {
        long now = System.currentTimeMillis();
        for (Ride r : new ArrayList<>(rides.values())) {
            if (r.pushPending && now - r.lastPush >= stepMillis) {
                push(r);
            }
            long t = now - r.statusSince;
            switch (r.status) {
                case RESERVED:
                    if (soon(r.pickupTime)) {
                        setStatus(r, Status.NEW);
                    }
                    break;
                case NEW:
                    if (t >= stepMillis && !r.pickupTime.isAfter(LocalDateTime.now().plusMinutes(15))) {
                        Car c = pickCar(r);
                        if (c != null) {
                            r.car = c;
                            c.rideConf = r.conf;
                            setStatus(r, Status.CARASSIGN);
                        }
                    }
                    break;
                case CARASSIGN:
                    if (t >= stepMillis) {
                        r.legLat = r.car.lat;
                        r.legLng = r.car.lng;
                        setStatus(r, Status.ENROUTE);
                    }
                    break;
                case ENROUTE:
                    move(r, r.pickup.lat, r.pickup.lng, (double) t / (2 * stepMillis));
                    if (t >= 2 * stepMillis) {
                        setStatus(r, Status.ONLOCATION);
                    }
                    break;
                case ONLOCATION:
                    if (t >= stepMillis) {
                        r.legLat = r.car.lat;
                        r.legLng = r.car.lng;
                        setStatus(r, Status.LOADED);
                    }
                    break;
                case LOADED:
                    if (r.dropoff == null) {
                        // no destination given: the trip ends 2 miles north-east of the pickup
                        double lat = r.pickup.lat + 2 / 69.0 * Math.cos(Math.toRadians(45));
                        double lng = r.pickup.lng + 2 / (69.0 * Math.cos(Math.toRadians(r.pickup.lat))) * Math.sin(Math.toRadians(45));
                        move(r, lat, lng, (double) t / (2 * stepMillis));
                    } else {
                        move(r, r.dropoff.lat, r.dropoff.lng, (double) t / (2 * stepMillis));
                    }
                    if (t >= 2 * stepMillis) {
                        if (r.dropoff == null) {
                            Geo.Place at = Geo.streetAddress(places, r.car.lat, r.car.lng);
                            r.dropoff = new Stop(at.formatted(), at.city, at.state, at.zip, r.car.lat, r.car.lng);
                        }
                        price(r, null);
                        r.car.rideConf = null;
                        setStatus(r, Status.DROPPEDOFF);
                    }
                    break;
                default:
                    break;
            }
            if (r.car != null && r.status.compareTo(Status.CARASSIGN) >= 0 && r.status.active() && listener != null) {
                listener.carMoved(r);
            }
        }
    }
}
