<%@ include file="/WEB-INF/views/common/head.jspf" %>
<title>${operateInfo.title}</title>
</head>
<body>
<h2>${operateInfo.title}</h2>
<table class="view">
	<tr><th>编码</th><td><c:out value="${application.code}"/></td></tr>
	<tr><th>名称</th><td><c:out value="${application.name}"/></td></tr>
</table>
<p><a href="${ctx}/${operateInfo.operateCallbackInfo.url}.smvc">返回${operateInfo.operateCallbackInfo.title}</a></p>
</body>
</html>
