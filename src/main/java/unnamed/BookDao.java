package unnamed;

/**
 * Column names given to the wm fields must match those in the CREATE TABLE text returned by f().
 */
public final class BookDao extends xd {

    public static final wm<Integer> idColumn = new wm<>(Book.class, "_id");

    public static final wm<String> nameColumn = new wm<>(Book.class, "name");

    public static final wm<String> authorColumn = new wm<>(Book.class, "author");

    public static final wm<Integer> yearColumn = new wm<>(Book.class, "year");

    /**
     * Order follows the table's column order: _id, name, author, year.
     */
    public static final wl[] columns = {idColumn, nameColumn, authorColumn, yearColumn};

    @Override
    public Object a() {
        return createEntity();
    }

    @Override
    public void a(xn xnVar, Object obj) {
        bindValues(xnVar, (Book) obj);
    }

    @Override
    public void a(xn xnVar, Object obj, int i) {
        bindValuesWithOffset(xnVar, (Book) obj, i);
    }

    @Override
    public void a(xq xqVar, Object obj) {
        readCursor(xqVar, (Book) obj);
    }

    @Override
    public boolean c(Object obj, xp xpVar) {
        return delete((Book) obj, xpVar);
    }

    @Override
    public wd d(Object obj) {
        return createIdFilter((Book) obj);
    }

    public BookDao(ul ulVar) {
        super(ulVar);
    }

    @Override
    public final Class<Book> l() {
        return Book.class;
    }

    public final Book createEntity() {
        return new Book();
    }

    /**
     * Binds the four INSERT parameters of h() in column order, shifted by i. With i = 0 they land
     * at 1..4.
     */
    public final void bindValuesWithOffset(xn xnVar, Book book, int i) {
        xnVar.a(i + 1, book.getId());
        xnVar.b(i + 2, book.getName());
        xnVar.b(i + 3, book.getAuthor());
        xnVar.a(i + 4, book.getYear());
    }

    /**
     * Binds all five UPDATE parameters of i(): the four SET values first, then the key.
     */
    public final void bindValues(xn xnVar, Book book) {
        xnVar.a(1, book.getId());
        xnVar.b(2, book.getName());
        xnVar.b(3, book.getAuthor());
        xnVar.a(4, book.getYear());
        // the fifth parameter is the id in the WHERE clause of the update statement
        xnVar.a(5, book.getId());
    }

    /**
     * Reads by column name, so the result does not depend on the cursor's column order.
     */
    public final void readCursor(xq xqVar, Book book) {
        book.setId(xqVar.b("_id"));
        book.setName(xqVar.a("name"));
        book.setAuthor(xqVar.a("author"));
        book.setYear(xqVar.b("year"));
    }

    /**
     * Deletes by _id only. Rows with the same name, author and year but a different _id are not
     * matched.
     */
    public final boolean delete(Book book, xp xpVar) {
        return wg.b().a(Book.class).a(new wf[]{createIdFilter(book)}).b(xpVar);
    }

    /**
     * Matches on the primary key alone.
     */
    public final wd createIdFilter(Book book) {
        wd filter = wd.i();
        filter.a(idColumn.b(Integer.valueOf(book.getId())));
        return filter;
    }

    @Override
    public final String b() {
        return "`Year`";
    }

    @Override
    public final String f() {
        return "CREATE TABLE IF NOT EXISTS `Year`(`_id` INTEGER, `name` TEXT, `author` TEXT, `year` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String h() {
        return "INSERT INTO `Year`(`_id`,`name`,`author`,`year`) VALUES (?,?,?,?)";
    }

    @Override
    public final String i() {
        return "UPDATE `Year` SET `_id`=?,`name`=?,`author`=?,`year`=? WHERE `_id`=?";
    }
}
